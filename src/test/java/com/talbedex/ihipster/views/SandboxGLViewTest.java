package com.talbedex.ihipster.views;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SandboxGLViewTest {

	@Test
	public void rendererDrawsTheBackgroundTexture() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SandboxGLView view = new SandboxGLView(activity);
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 320, 480);
		view.setBackground(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		view.onDrawFrame(null);
		view.onDrawFrame(null);
	}
}
