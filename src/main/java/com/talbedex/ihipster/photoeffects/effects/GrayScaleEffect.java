/*
 * Converts src to grayscale in one filter pass over its pixels and wraps the output array in a new
 * ARGB_8888 bitmap with the source dimensions.
 */
package com.talbedex.ihipster.photoeffects.effects;

import android.graphics.Bitmap;

import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class GrayScaleEffect implements PhotoEffect {

	 
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#getEffectName()
	 */
    @Override
	public String getEffectName() {
        return "GrayScale";
    }
    
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#runEffect(android.graphics.Bitmap)
	 */
    @Override
	public Bitmap runEffect(Bitmap src) {
		 	
    	// Width and height are read first because the filter works on a flat int array and needs
    	// them to walk its rows.
    	int w = src.getWidth();
    	int h = src.getHeight();
    	
    	// no contrast adjustment
    	GrayscaleFilter gsf = new GrayscaleFilter();
		int[] inPixels = AndroidUtils.bitmapToIntArray(src);
		inPixels = gsf.filter(inPixels, w, h);
		Bitmap outBitmap = Bitmap.createBitmap(inPixels, w, h, Bitmap.Config.ARGB_8888);
		return outBitmap;
    }
}
