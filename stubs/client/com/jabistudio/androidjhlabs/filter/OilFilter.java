/*
 * Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which no
 * package registry serves: com.jhlabs.image.OilFilter of com.jhlabs:filters run over an ARGB pixel
 * array.
 */
package com.jabistudio.androidjhlabs.filter;

import java.awt.Rectangle;

public class OilFilter extends com.jhlabs.image.OilFilter {

	/** Returns the filtered copy of the width x height ARGB pixels. */
	public int[] filter(int[] pixels, int width, int height) {
		return filterPixels(width, height, pixels, new Rectangle(0, 0, width, height));
	}
}
