/*
 * Copies src into a flat pixel array, runs one RGB adjustment that changes only the blue factor,
 * and builds a new ARGB_8888 bitmap of the same width and height from the result.
 */
package com.talbedex.ihipster.photoeffects.effects;

import android.graphics.Bitmap;

import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;
import com.jabistudio.androidjhlabs.filter.RGBAdjustFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class BlueEffect implements PhotoEffect {

	 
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

		int[] inPixels = AndroidUtils.bitmapToIntArray(src);
		
		
    	
		RGBAdjustFilter rgba = new RGBAdjustFilter();
		// Only the blue factor is set, so red and green keep the filter's defaults.
		rgba.setBFactor( 0.5f );

		inPixels = rgba.filter(inPixels, w, h);		
		
		Bitmap outBitmap = Bitmap.createBitmap(inPixels, w, h, Bitmap.Config.ARGB_8888);
		return outBitmap;
    }
}
