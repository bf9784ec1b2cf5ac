/*
 * Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which no
 * package registry serves: com.jhlabs.image.GammaFilter of com.jhlabs:filters run over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class GammaFilter extends com.jhlabs.image.GammaFilter {

	/** Returns the filtered copy of the width x height ARGB pixels. */
	public int[] filter(int[] pixels, int width, int height) {
		if (!initialized)
			initialize();
		return PixelLoop.filter(this, pixels, width, height);
	}
}
