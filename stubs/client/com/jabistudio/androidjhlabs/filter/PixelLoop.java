/*
 * Part of the stand-in for com.jabistudio.androidjhlabs: runs a com.jhlabs.image point filter over
 * each pixel of an ARGB array.
 */
package com.jabistudio.androidjhlabs.filter;

import com.jhlabs.image.PointFilter;

final class PixelLoop {

	private PixelLoop() {
	}

	static int[] filter(PointFilter filter, int[] pixels, int width, int height) {
		filter.setDimensions(width, height);
		int[] out = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				out[i] = filter.filterRGB(x, y, pixels[i]);
			}
		}
		return out;
	}
}
