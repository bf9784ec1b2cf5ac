/*
 * Rebuilds every pixel into a new ARGB_8888 bitmap, moving each colour channel toward or away from
 * the pixel's luma by the saturation factor while keeping alpha.
 */
package com.talbedex.ihipster.photoeffects.effects.old;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;

/**
 * Scales each pixel's distance from its grey: 0 gives grey, 1 the picture as it is.
 */
public class SaturationEffect implements PhotoEffect {

	/**
	 * Fixed at half, since the class has no setter, so the effect always moves colours halfway
	 * toward grey.
	 */
	private float saturation = 0.5f;

	@Override
	public String getEffectName() {
		return "Saturation";
	}

	@Override
	public Bitmap runEffect(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			// The Rec. 601 luma weights add up to 1, so grey stays within 0..255.
			float grey = 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
			pixels[i] = Color.argb(Color.alpha(c), saturate(Color.red(c), grey), saturate(Color.green(c), grey),
					saturate(Color.blue(c), grey));
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	private int saturate(int channel, float grey) {
		// For example, red 200 with grey 100 at 0.5 gives 100 + 100 * 0.5 = 150. A factor above 1
		// could overshoot, so the result is clamped to 0..255.
		return Math.max(0, Math.min(255, Math.round(grey + (channel - grey) * saturation)));
	}
}
