/*
 * Tests SandboxView's touch handling on one 40 x 20 accessory: drag, pinch-to-scale, two-finger
 * turn, and a double tap that asks through an AlertDialog to delete it. setUp() builds the view
 * and keeps its currentObject, then each test feeds it MotionEvents built by touch(). The static
 * touch() is shared with SandboxGLViewTest.
 */
package com.talbedex.ihipster.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import com.talbedex.ihipster.models.PlaceableObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SandboxViewTest {

	private SandboxView view;
	private PlaceableObject object;

	private void touch(int action, float... xy) {
		touch(view, action, xy);
	}

	/** Hands the view a motion event with a pointer at each x, y pair. */
	static void touch(View.OnTouchListener view, int action, float... xy) {
		// Pointer ids run 0, 1, ... in the order of the pairs, and an odd trailing value is
		// dropped by the integer division.
		int count = xy.length / 2;
		PointerProperties[] properties = new PointerProperties[count];
		PointerCoords[] coords = new PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are both 0, and onTouch is passed null for the view, so the
		// listener must work without it.
		view.onTouch(null, MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new SandboxView(activity);
		view.setContext(activity);
		view.addBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		object = view.currentObject;
		object.initialise(200, 200);
	}

	@Test
	public void oneFingerDragsTwoPinchAndTurnTheAccessory() {
		setUp();
		// Two moves in one drag: the object must end at the last touch point, (130, 90).
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 110, 95);
		touch(MotionEvent.ACTION_MOVE, 130, 90);
		touch(MotionEvent.ACTION_UP, 130, 90);
		assertEquals(130, object.position.getX(), 0.01);
		assertEquals(90, object.position.getY(), 0.01);

		// Fingers 100 apart spread to 150: half as large again.
		touch(MotionEvent.ACTION_DOWN, 50, 100);
		// The second finger lands at (150, 100); after the move the pair is still horizontal, so
		// the angle must stay 0.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 150, 100);
		touch(MotionEvent.ACTION_MOVE, 25, 100, 175, 100);
		assertEquals(1.5f, object.scale, 0.001);
		assertEquals(0f, object.angle, 0.001);

		// The pair turned clockwise on the screen, by a quarter: so is the accessory.
		touch(MotionEvent.ACTION_MOVE, 100, 25, 100, 175);
		// The pair now runs from (100, 25) to (100, 175), still 150 long, so the scale holds at
		// 1.5; the turn from +x to +y gives +pi/2 because screen y grows downward.
		assertEquals(Math.PI / 2, object.angle, 0.001);
		assertEquals(1.5f, object.scale, 0.001);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 25, 100, 175);
		touch(MotionEvent.ACTION_UP, 100, 25);
		// After both fingers lift, x is still 130, so neither the pinch nor the turn moved the
		// object.
		assertEquals(130, object.position.getX(), 0.01);
	}

	@Test
	public void quickDoubleTapAsksToDeleteTheAccessory() throws Exception {
		setUp();
		// Two short taps a second apart are no double tap.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		// Sleeping past MAX_DURATION separates the first two taps.
		Thread.sleep(SandboxView.MAX_DURATION + 200);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Two taps with no pause between them make the double tap that opens the dialog.
		for (int i = 0; i < 2; i++) {
			touch(MotionEvent.ACTION_DOWN, 100, 100);
			touch(MotionEvent.ACTION_UP, 100, 100);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button deletes, and idling the main looper runs what the click posted;
		// afterwards the view holds no objects and none is current.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.objects.isEmpty());
		assertEquals(null, view.currentObject);
	}
}
