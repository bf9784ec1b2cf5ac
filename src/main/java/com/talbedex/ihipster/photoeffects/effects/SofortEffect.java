/*
 * Runs gamma 1.4 and then contrast and brightness 0.9 over the pixels of src, returning a new
 * ARGB_8888 bitmap of the source size; the steps and values match BleachEffect exactly.
 */
package com.talbedex.ihipster.photoeffects.effects;

import android.graphics.Bitmap;

import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.GammaFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class SofortEffect implements PhotoEffect {

	 
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#getEffectName()
	 */
    @Override
	public String getEffectName() {
        return "Sofort";
    }
    
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#runEffect(android.graphics.Bitmap)
	 */
    @Override
	public Bitmap runEffect(Bitmap src) {
		 	
    	int w = src.getWidth();
    	int h = src.getHeight();
    	
    	GammaFilter gamma = new GammaFilter();
    	gamma.setGamma(1.4f);
    	
    	int[] inPixels = AndroidUtils.bitmapToIntArray(src);
    	
    	// Gamma runs first, so the contrast pass works on gamma-adjusted values; because gamma is
    	// not linear, swapping the two passes gives a different image.
    	inPixels = gamma.filter(inPixels, w, h);
    	
		// contrast
    	
		ContrastFilter filter = new ContrastFilter();
		filter.setBrightness(0.9f);
		filter.setContrast(0.9f);
    	
		inPixels = filter.filter(inPixels, w, h);
		
		
		Bitmap outBitmap = Bitmap.createBitmap(inPixels, w, h, Bitmap.Config.ARGB_8888);
		return outBitmap;
    }
}
