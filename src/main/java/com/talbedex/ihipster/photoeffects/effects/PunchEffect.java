/*
 * Applies one contrast-filter pass whose brightness and contrast come from the constructor, and
 * returns the filtered pixels in a new ARGB_8888 bitmap of the source size. EffectFactory builds
 * it with 1.3 for both, so both setters run there.
 */
package com.talbedex.ihipster.photoeffects.effects;

import android.graphics.Bitmap;

import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class PunchEffect implements PhotoEffect {

	private float brightness = 0;
	private float contrast = 0;
	 
    /**
     * Values are stored unchecked, and runEffect builds a fresh filter on every call, so one
     * instance can be reused across images without carrying settings over.
     */
    public PunchEffect(float brightness, float contrast){
    	this.brightness = brightness;
    	this.contrast = contrast;
	}
	
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#getEffectName()
	 */
    @Override
	public String getEffectName() {
        return "Punch";
    }
    
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#runEffect(android.graphics.Bitmap)
	 */
    @Override
	public Bitmap runEffect(Bitmap src) {
		 	
    	int w = src.getWidth();
    	int h = src.getHeight();
    	
		// a value of 0 keeps the filter's default
		ContrastFilter filter = new ContrastFilter();
		if(this.brightness != 0)
			filter.setBrightness(this.brightness);
		if(this.contrast != 0)
			filter.setContrast(this.contrast);
		int[] inPixels = AndroidUtils.bitmapToIntArray(src);
		inPixels = filter.filter(inPixels, w, h);
		Bitmap outBitmap = Bitmap.createBitmap(inPixels, w, h, Bitmap.Config.ARGB_8888);
		return outBitmap;
    }
}
