/*
 * Lowers brightness with a single contrast-filter pass, setting brightness to 0.9 and leaving
 * contrast at the filter default, then returns a new ARGB_8888 bitmap of the source size.
 */
package com.talbedex.ihipster.photoeffects.effects;

import android.graphics.Bitmap;

import com.talbedex.ihipster.photoeffects.effects.old.SaturationEffect;
import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class LatteEffect implements PhotoEffect {

	 
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#getEffectName()
	 */
    @Override
	public String getEffectName() {
        return "Latte";
    }
    
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#runEffect(android.graphics.Bitmap)
	 */
    @Override
	public Bitmap runEffect(Bitmap src) {
		 	
    	int w = src.getWidth();
    	int h = src.getHeight();
    	
		SaturationEffect sat = new SaturationEffect();
		Bitmap workingBitmap = src;
		int[] inPixels = AndroidUtils.bitmapToIntArray(workingBitmap);
    	
		// contrast
    
		ContrastFilter filter = new ContrastFilter();
		// Only brightness is set here, unlike BleachEffect and SofortEffect, which also apply
		// gamma 1.4 and contrast 0.9.
		filter.setBrightness(0.9f);
		inPixels = filter.filter(inPixels, w, h);
		
		
		
		
		// The result is a new bitmap, never src itself.
		Bitmap outBitmap = Bitmap.createBitmap(inPixels, w, h, Bitmap.Config.ARGB_8888);
		return outBitmap;
    }
}
