/*
 * Sets contrast 0.8 and brightness 1.05 in one pass, then adjusts the red and green factors by
 * 0.26 in a second pass, and returns a new ARGB_8888 bitmap the same size as src.
 */
package com.talbedex.ihipster.photoeffects.effects;

import android.graphics.Bitmap;

import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.RGBAdjustFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class VintageEffect implements PhotoEffect {

	 
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#getEffectName()
	 */
    @Override
	public String getEffectName() {
        return "Vintage";
    }
    
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#runEffect(android.graphics.Bitmap)
	 */
    @Override
	public Bitmap runEffect(Bitmap src) {
		 	
    	int w = src.getWidth();
    	int h = src.getHeight();
    	
		// contrast
		ContrastFilter filter = new ContrastFilter();
		filter.setContrast(0.8f);
		filter.setBrightness(1.05f);
		int[] inPixels = AndroidUtils.bitmapToIntArray(src);
		inPixels = filter.filter(inPixels, w, h);
		
		
		// The RGB pass reads the array the contrast pass produced, so reordering the two changes
		// the result; blue is left at the filter default.
		RGBAdjustFilter rgba = new RGBAdjustFilter();
		rgba.setRFactor( 0.26f );
		rgba.setGFactor( 0.26f );

		inPixels = rgba.filter(inPixels, w, h);
		
		Bitmap outBitmap = Bitmap.createBitmap(inPixels, w, h, Bitmap.Config.ARGB_8888);
		return outBitmap;
    }
}
