/*
 * Drives SandboxGLView with synthetic touches from SandboxViewTest.touch. One test sets a 320 x
 * 480 surface and a 200 x 100 background, then drags and pinches the added accessory and reads its
 * position and scale. The other lays the view out at 200 x 100 and draws it into a bitmap to find
 * the red accessory at the centre over the blue background. It then checks that two taps further
 * apart than MAX_DURATION open no dialog.
 */
package com.talbedex.ihipster.views;

import static com.talbedex.ihipster.views.SandboxViewTest.touch;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.talbedex.ihipster.models.PlaceableObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SandboxGLViewTest {

	@Test
	public void dragAndPinchMoveAndScaleTheAccessoryOverTheRenderedBackground() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SandboxGLView view = new SandboxGLView(activity);
		view.setContext(activity);
		view.onSurfaceChanged(null, 320, 480);
		view.setBackground(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		view.onDrawFrame(null);
		view.addBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		PlaceableObject object = view.currentObject;
		// The object is given the background's width and height before any touch reaches the view.
		object.initialise(200, 100);

		// Down at (100, 50) and a move to (120, 40) must leave the object at the finger's last
		// point.
		touch(view, MotionEvent.ACTION_DOWN, 100, 50);
		touch(view, MotionEvent.ACTION_MOVE, 120, 40);
		touch(view, MotionEvent.ACTION_UP, 120, 40);
		assertEquals(120, object.position.getX(), 0.01);
		assertEquals(40, object.position.getY(), 0.01);

		// Fingers 40 apart spread to 100.
		touch(view, MotionEvent.ACTION_DOWN, 80, 50);
		// POINTER_DOWN carries pointer index 1 in the action bits; the second finger lands at
		// (120, 50), 40 from the first.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 50, 120, 50);
		touch(view, MotionEvent.ACTION_MOVE, 50, 50, 150, 50);
		// The spread is 100 / 40 = 2.5, and the midpoint stays at x = 100 in both events, so the
		// object's x must stay at 120.
		assertEquals(2.5f, object.scale, 0.001);
		assertEquals(120, object.position.getX(), 0.01);
	}

	@Test
	public void theAccessoryIsDrawnOverTheBackgroundAndSlowTapsAreNoDoubleTap() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SandboxGLView view = new SandboxGLView(activity);
		view.setContext(activity);
		FrameLayout parent = new FrameLayout(activity);
		parent.addView(view, 200, 100);
		parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		parent.layout(0, 0, 200, 100);
		Bitmap background = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		background.eraseColor(Color.BLUE);
		view.setBackground(background);
		Bitmap accessory = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		accessory.eraseColor(Color.RED);
		view.addBitmap(accessory);

		Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		parent.draw(new Canvas(screen));
		// The test expects the 40 x 20 accessory at the centre of the 200 x 100 view, while (10,
		// 10) lies outside it and shows the background.
		assertEquals(Color.RED, screen.getPixel(100, 50));
		assertEquals(Color.BLUE, screen.getPixel(10, 10));

		touch(view, MotionEvent.ACTION_DOWN, 100, 50);
		touch(view, MotionEvent.ACTION_UP, 100, 50);
		// The wait between the two taps is longer than MAX_DURATION, so the second tap must not
		// count as a double tap.
		Thread.sleep(SandboxGLView.MAX_DURATION + 200);
		touch(view, MotionEvent.ACTION_DOWN, 100, 50);
		touch(view, MotionEvent.ACTION_UP, 100, 50);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
