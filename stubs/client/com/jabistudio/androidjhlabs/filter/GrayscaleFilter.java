/*
 * Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which no
 * package registry serves: com.jhlabs.image.GrayscaleFilter of com.jhlabs:filters run over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class GrayscaleFilter extends com.jhlabs.image.GrayscaleFilter {

	/** Returns the filtered copy of the width x height ARGB pixels. */
	public int[] filter(int[] pixels, int width, int height) {
		return PixelLoop.filter(this, pixels, width, height);
	}
}
