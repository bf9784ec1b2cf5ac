package com.talbedex.ihipster.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {

	/**
	 * Width of the previews in the filter and frame bars.
	 */
	private static final int THUMB_WIDTH = 100;

	/**
	 * The picture file as it is.
	 */
	public static Bitmap getBitmapFromURI(Context c, String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The picture file scaled to the screen's width.
	 */
	public static Bitmap getScreenScaledBitmapFromURI(Context c, String path) {
		return getResizedBitmap(getBitmapFromURI(c, path), c.getResources().getDisplayMetrics().widthPixels);
	}

	public static Bitmap getThumbBitmap(Bitmap bitmap) {
		return getResizedBitmap(bitmap, THUMB_WIDTH);
	}

	/**
	 * A copy at this width, its height in proportion: 400x200 at width 100 gives 100x50.
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int width) {
		int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
