package com.talbedex.ihipster.models;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.talbedex.ihipster.controllers.AppPreferenceController;
import com.talbedex.ihipster.math.Vector2D;
import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;

public class PlaceableObject {

	public boolean   isInitialized   = false;
	public int       width           = 0;
    public int       height          = 0;

    /* The underlying object */
    public Bitmap    bitmap          = null;
    public Bitmap	 originalBitmap	 = null;
    
    /* What will happen with placeable object? */
    public Matrix 	 transform       = new Matrix();
    public Vector2D  position        = new Vector2D();
    public float 	 scale           = 1.0f;
    public float 	 angle           = 0.0f;
    
    PhotoEffect mCurrentEffect = null;

    /**
     * Creates a copy of the current object whose scale and position
     * are multiplied by <tt>factor</tt>.
     * @param factor The factor between "current" and "scaled". Using 1.0
     * will result in a scaled object with the same scale and position as
     * the current one.
     * @return The new scaled object.
     */    
    public PlaceableObject getScaledByFactor(float factor){

    	// The copy shares this bitmap rather than duplicating it. originalBitmap and the current
    	// effect are not carried over.
    	PlaceableObject t = new PlaceableObject();

    	t.bitmap    = this.bitmap;
    	// The only lasting effect of this call is isInitialized, because the position it sets is
    	// overwritten below.
    	t.initialise(AppPreferenceController.getPictureResolution(), AppPreferenceController.getPictureResolution());
    	
    	t.width  	= this.width;
    	t.height 	= this.height;
    	
    	// For example, scale 2 at (100, 50) with factor 0.5 gives scale 1 at (50, 25).
    	t.scale 	= this.scale * factor;
    	
    	final float x = this.position.getX() * factor;
    	final float y = this.position.getY() * factor;
    	t.position.set(x, y);
    	
    	t.angle = this.angle;

    	t.recalculateTransform();

    	return t;
    }
    
    /**
     * Takes the values of position, scale and angle and
     * calculates a nice transformation matrix out of it.
     */
    public void recalculateTransform(){
    	// The order matters. Moving the centre to the origin first makes the rotation and scaling
    	// pivot on the bitmap centre, and angle is in radians.
    	transform.reset();
    	// move to center of image (0,0)
    	transform.postTranslate(-width / 2.0f, -height / 2.0f);
    	// rotate around this center
    	transform.postRotate(getDegreesFromRadians(angle));
    	// scale the rotated thing
    	transform.postScale(scale, scale);
    	// move to position
    	transform.postTranslate(position.getX(), position.getY());
    	
    }
    
    /**
     * Converts an unit in Radians in Degrees
     * @param angle The angle to be converted
     * @return The same angle as in degrees
     */
    private static float getDegreesFromRadians(float angle){
    	// For example, π/2 radians gives 90 degrees.
    	return (float) ((angle * 180.0) / Math.PI);
    }    
    
    /**
     * Sets a photo effect
     * @param e Effect
     */
    public void setPhotoEffect(PhotoEffect e){
    	// The first effect saves the untouched bitmap. Later effects start again from it, so each
    	// effect replaces the previous one instead of stacking on it.
    	if(mCurrentEffect == null){
    		originalBitmap = bitmap;
    	} else {
    		bitmap = originalBitmap;
    	}
    	mCurrentEffect = e;
    	bitmap = e.runEffect(bitmap);
    }
    
	public void initialise(final int w, final int h) {
		// This is integer division before conversion, so w = 101 gives x = 50.
		position.set(w / 2, h / 2);
		isInitialized = true;
	}    
}
