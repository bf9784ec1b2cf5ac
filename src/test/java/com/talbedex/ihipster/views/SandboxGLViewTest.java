package com.talbedex.ihipster.views;

import static com.talbedex.ihipster.views.SandboxViewTest.touch;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.talbedex.ihipster.models.PlaceableObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SandboxGLViewTest {

	@Test
	public void dragAndPinchMoveAndScaleTheAccessoryOverTheRenderedBackground() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SandboxGLView view = new SandboxGLView(activity);
		view.onSurfaceChanged(null, 320, 480);
		view.setBackground(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		view.onDrawFrame(null);
		view.addBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		PlaceableObject object = view.currentObject;
		object.initialise(200, 100);

		touch(view, MotionEvent.ACTION_DOWN, 100, 50);
		touch(view, MotionEvent.ACTION_MOVE, 120, 40);
		touch(view, MotionEvent.ACTION_UP, 120, 40);
		assertEquals(120, object.position.getX(), 0.01);
		assertEquals(40, object.position.getY(), 0.01);

		// Fingers 40 apart spread to 100.
		touch(view, MotionEvent.ACTION_DOWN, 80, 50);
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 50, 120, 50);
		touch(view, MotionEvent.ACTION_MOVE, 50, 50, 150, 50);
		assertEquals(2.5f, object.scale, 0.001);
		assertEquals(120, object.position.getX(), 0.01);
	}
}
