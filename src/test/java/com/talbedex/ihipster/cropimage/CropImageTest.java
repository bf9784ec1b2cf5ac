/*
 * Tests CropImage on files written to the app cache. The first test turns a three-stripe photo
 * right, drags the crop frame and saves. It then checks that the file was overwritten as an 80x80
 * JPEG with the expected stripes. The second test discards and checks that the file is untouched.
 */
package com.talbedex.ihipster.cropimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.talbedex.ihipster.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	/**
	 * Each channel may differ by up to 40 to allow for JPEG loss. For example, a saved (230, 20,
	 * 15) still matches Color.RED.
	 */
	private static void assertColor(int expected, int actual) {
		assertEquals(Color.red(expected), Color.red(actual), 40);
		assertEquals(Color.green(expected), Color.green(actual), 40);
		assertEquals(Color.blue(expected), Color.blue(actual), 40);
	}

	@Test
	public void savesTheDraggedTurnedFrameAsASquareJpeg() throws Exception {
		// 300x200 in three upright stripes: red, green, blue from the left.
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		int[] stripes = { Color.RED, Color.GREEN, Color.BLUE };
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 200; y++) {
				// x / 100 picks the stripe: columns 0 to 99 are red, 100 to 199 green and 200 to
				// 299 blue.
				photo.setPixel(x, y, stripes[x / 100]);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		// Written as PNG under a .jpg name, so the mime check after saving shows that CropImage
		// re-encoded the file as JPEG.
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// A 1:1 aspect with an 80x80 output and scale set asks for a square result exactly 80
		// pixels wide.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class).putExtra("image-path", file.getPath())
				.putExtra("scale", true).putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 80)
				.putExtra("outputY", 80);
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();

		// Turned right the stripes lie red, green, blue from the top; the drag takes the frame up.
		crop.findViewById(R.id.rotateRight).performClick();
		View view = crop.findViewById(R.id.image);
		// Down at (50, 300), then moved to y = -2000, far outside the view, so the frame is pushed
		// as high as it can go.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, -2000, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, -2000, 0));
		crop.findViewById(R.id.save).performClick();

		// Save must report OK and must have written to the same path it was given.
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		assertEquals(80, saved.getWidth());
		assertEquals(80, saved.getHeight());
		// Turned right, the photo is 200 wide and 300 high, with stripes 100 high from red at the
		// top. With the frame against the top edge, row 10 of the 80 px output lies in red and row
		// 70 in green.
		assertColor(Color.RED, saved.getPixel(40, 10));
		assertColor(Color.GREEN, saved.getPixel(40, 70));
	}

	@Test
	public void discardReturnsCanceled() throws Exception {
		Bitmap photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The length is kept to prove that discarding writes nothing.
		long before = file.length();

		// Only image-path is given; discarding needs no aspect or output size.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class).putExtra("image-path", file.getPath());
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		crop.findViewById(R.id.discard).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertEquals(before, file.length());
	}
}
