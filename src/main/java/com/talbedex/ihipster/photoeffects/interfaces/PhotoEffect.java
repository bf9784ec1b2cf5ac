package com.talbedex.ihipster.photoeffects.interfaces;

import android.graphics.Bitmap;

/**
 * Implementations may return src itself, as NoEffect does, or a new bitmap.
 */
public interface PhotoEffect {

	/**
	 * Use: get Name of the effect.
	 * 
	 * @return A String object containing the effect name.
	 */

	public abstract String getEffectName();

	/**
	 * Use: To run the effect on the Bitmap.
	 * Pre: src image
	 * Post: returns the src image with effect. 
	 * 
	 * @param src
	 * @return Bitmap
	 */
	public abstract Bitmap runEffect(Bitmap src);

}
