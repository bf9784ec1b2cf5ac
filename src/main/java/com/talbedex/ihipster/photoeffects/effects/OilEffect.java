/*
 * Runs a single oil-paint filter over the pixels of src with ten levels and a range of 265, and
 * returns the filtered pixels as a new ARGB_8888 bitmap of the same size.
 */
package com.talbedex.ihipster.photoeffects.effects;

import android.graphics.Bitmap;

import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;
import com.jabistudio.androidjhlabs.filter.OilFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class OilEffect implements PhotoEffect {

	 
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#getEffectName()
	 */
    @Override
	public String getEffectName() {
        return "Oil";
    }
    
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#runEffect(android.graphics.Bitmap)
	 */
    @Override
	public Bitmap runEffect(Bitmap src) {
		 	
    	int w = src.getWidth();
    	int h = src.getHeight();
    	
    	int[] inPixels = AndroidUtils.bitmapToIntArray(src);
		
		
		OilFilter filter = new OilFilter();
		filter.setLevels(10);
		filter.setRange(265);
		
		inPixels = filter.filter(inPixels, w, h);		
		
		// createBitmap needs at least w*h entries in the array, so the filter output must keep the
		// source size.
		Bitmap outBitmap = Bitmap.createBitmap(inPixels, w, h, Bitmap.Config.ARGB_8888);
		return outBitmap;
		
    }
}
