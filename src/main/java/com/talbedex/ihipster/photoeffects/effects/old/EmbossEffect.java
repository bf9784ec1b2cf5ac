/*
 * Builds a 3x3 kernel, hands it to a ConvolutionMatrix with factor 1 and offset 127, and returns
 * whatever computeConvolution3x3 produces for src.
 */
package com.talbedex.ihipster.photoeffects.effects.old;

import android.graphics.Bitmap;

import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;

public class EmbossEffect implements PhotoEffect {

	 
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#getEffectName()
	 */
    @Override
	public String getEffectName() {
        return "Emboss";
    }
    
    /* (non-Javadoc)
	 * @see com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect#runEffect(android.graphics.Bitmap)
	 */
    @Override
	public Bitmap runEffect(Bitmap src) {
		 	
    	// The weights sum to zero (corners -1 each, centre 4), so a flat area gives a zero
    	// weighted sum before the offset is applied.
    	double[][] EmbossConfig = new double[][] 
    		{ 	
    			{-1, 0, -1},
    			{ 0, 4, 0},
    			{-1, 0, -1}
    		};  
 		 
	  	ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
 		convMatrix.applyConfig(EmbossConfig);
 		convMatrix.Factor = 1;		
 		convMatrix.Offset = 127;
 		
 		return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
    }
}
