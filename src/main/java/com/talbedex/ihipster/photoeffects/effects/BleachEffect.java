package com.talbedex.ihipster.photoeffects.effects;

import android.graphics.Bitmap;

import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.GammaFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

/**
 * Runs a gamma of 1.4 and then a contrast and brightness of 0.9 over the pixels, and returns a new
 * ARGB_8888 bitmap with the same width and height as src.
 */
public class BleachEffect implements PhotoEffect {

	 
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#getEffectName()
	 */
    @Override
	public String getEffectName() {
        return "Bleach";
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
    	
    	// Each filter returns the array that the next step reads, so the result is reassigned, not
    	// discarded.
    	inPixels = gamma.filter(inPixels, w, h);
    	
		// contrast
    	
		ContrastFilter filter = new ContrastFilter();
		filter.setBrightness(0.9f);
		filter.setContrast(0.9f);
    	
		inPixels = filter.filter(inPixels, w, h);
		
		
		// The array must hold exactly w*h pixels. For example, 640x480 needs 307200 entries.
		Bitmap outBitmap = Bitmap.createBitmap(inPixels, w, h, Bitmap.Config.ARGB_8888);
		return outBitmap;
    }
}
