/*
 * Stand-in for com.jabistudio.androidjhlabs.filter.util.AndroidUtils (the Android port of the JH Labs
 * filters, which no package registry serves): the bitmap-to-pixels helper the effects call.
 */
package com.jabistudio.androidjhlabs.filter.util;

import android.graphics.Bitmap;

public class AndroidUtils {

	/** The bitmap's ARGB pixels, row by row. */
	public static int[] bitmapToIntArray(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}
}
