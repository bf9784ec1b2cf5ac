package com.talbedex.ihipster.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.helpers.BitmapHelper;
import com.talbedex.ihipster.managers.TouchManager;
import com.talbedex.ihipster.math.Vector2D;
import com.talbedex.ihipster.models.PlaceableObject;
import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A View that offers capabilities to add and modify some Bitmaps (called accessoires)
 * Also offers the functionality to draw a frame over the image
 * and comes with the capability to draw the result
 *
 */
public class SandboxView extends View implements View.OnTouchListener{

	/**
	 * Background as shown on screen. It may already carry the current effect; originalBackground
	 * holds the unfiltered copy.
	 */
	private Bitmap background = null;
	private Bitmap frame = null;
	private Bitmap frameorigin = null;
	private Bitmap originalBackground = null;
	private Paint paint;
	
    List<PlaceableObject> objects;
	PlaceableObject currentObject = null;
	private TouchManager touchManager;
	
	long startTime;
	long duration;
	/**
	 * Maximum summed hold time, in milliseconds, of the two taps that make a double tap, and the
	 * longest time from the first tap going down to the second.
	 */
	static int MAX_DURATION = 800;
	int clickCount = 0;

	Context c = null;
	
	PhotoEffect mCurrentEffect = null; 
	
	
	public SandboxView(Context context) {
		super(context);
		touchManager = new TouchManager(2);
		init();
	}

	public SandboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchManager = new TouchManager(2);
		init();
	}

	/**
	 * The context is only used to build the delete confirmation dialog, so it must be set before a
	 * double tap hits the current object.
	 */
	public void setContext(Context c){
		this.c = c;
	}
	
    /**
     * The first call keeps the unfiltered background. Each later call starts again from it, so
     * only one effect is ever applied. e must not be null.
     */
    public void setPhotoEffect(PhotoEffect e){
    	if (mCurrentEffect == null){
    		// only on the first time
    		originalBackground = background;
    	}else{
    		// restore the original background
    		background = originalBackground;
    	}
    	
    	mCurrentEffect = e;
    	
    	// set the photo effects again for the new object
    	for(PlaceableObject o:objects){
    		o.setPhotoEffect(mCurrentEffect);
    	}
    	
    	background = mCurrentEffect.runEffect(background);
    }

	/**
	 * @param bitmap
	 * take this bitmap and add it as an object
	 */
	public void addBitmap(Bitmap bitmap) {
		PlaceableObject obj = new PlaceableObject();
		obj.bitmap = bitmap;
		obj.width = bitmap.getWidth();
		obj.height = bitmap.getHeight();
		objects.add(obj);

		// add the photoeffect if it's already set
		if (mCurrentEffect != null)
			obj.setPhotoEffect(mCurrentEffect);
		// set this as the current object
		currentObject = obj;
		invalidate();
	}

	/**
	 * Requires setBackground first, since the frame is fitted to the background width.
	 */
	public void setFrame(Bitmap bitmap){
		Log.e("iHipster", "frame set! height: " + bitmap.getHeight());
		
		frameorigin = bitmap;
		frame = BitmapHelper.getResizedBitmap(bitmap, background.getWidth());
		
		invalidate();
	}
	
	public void setBackground(Bitmap background) {
		this.background = background;
	}

	/**
	 * Initialize the view
	 */
	private void init() {
		setOnTouchListener(this);
		objects = new ArrayList<PlaceableObject>();
		paint = new Paint();
	}


	/**
	 * Renders the result onto canvas at the size of originBitmap. Object transforms are scaled by
	 * origin width over screen background width, e.g. 3200 / 800 = 4. The frame is resized again
	 * from its unscaled source.
	 */
	public void drawOnCanvas(Bitmap originBitmap, Canvas canvas) {
		if (mCurrentEffect != null) {
			originBitmap = mCurrentEffect.runEffect(originBitmap);
		}

		canvas.drawBitmap(originBitmap, 0, 0, paint);
		if (currentObject != null) {
			int smallBitmapWidth = background.getWidth();
			int originBitmapWidth = originBitmap.getWidth();

			float scaleFactor = (float) originBitmapWidth
					/ smallBitmapWidth;

			for (PlaceableObject o : objects) {
				PlaceableObject scaled = o.getScaledByFactor(scaleFactor);
				canvas.drawBitmap(scaled.bitmap, scaled.transform, paint);
			}
		}
		if (frame != null) {
			Bitmap frame2draw = BitmapHelper.getResizedBitmap(frameorigin, originBitmap.getWidth());
			canvas.drawBitmap(frame2draw, 0, 0, paint);
		}
	}

	/**
	 * Drawing order puts accessoires over the background and the frame over everything.
	 * Non-current objects reuse their last transform.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (background != null) {
			
			canvas.drawBitmap(background, 0, 0, paint);

			if (currentObject != null) {
				if (currentObject.isInitialized == false) {
					// initialise the object if necessary
					currentObject.initialise(getWidth(), getHeight());
				}
				currentObject.recalculateTransform();

				for (PlaceableObject o : objects) {
					canvas.drawBitmap(o.bitmap, o.transform, paint);
				}
			}


			if (frame != null) {
				canvas.drawBitmap(frame, 0, 0, paint);
			}
		}
	}

	/**
	 * @param x
	 * @param y
	 * 
	 * handle the double tap on the given coordinates
	 */
	private void onDoubleTap(float x, float y) {
		if (currentObject != null) {

			PlaceableObject lowestDistanceObject = currentObject;
			
			if (objects.size() > 1){

				float lowestDistance = 0;
				Vector2D tapPosition = new Vector2D(x, y);
				boolean first = true;
				
				for (PlaceableObject o : objects) {
					float distance = Vector2D.getDistance(tapPosition, o.position);
					
					if (first){
						lowestDistance = distance;
						lowestDistanceObject = o;
						first = false;
					}else{
						if (distance < lowestDistance){
							lowestDistance = distance;
							lowestDistanceObject = o;
						}
					}
				}

			}

			if (currentObject.equals(lowestDistanceObject)){
	        	
				//security check -> 
				// show dialog to confirm that the accessoires should be delete
	          	AlertDialog.Builder builder = new AlertDialog.Builder(c);
	          	
	          	builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						removeCurrentObject();
				   	}
				});
	          	
	          	builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		           	 public void onClick(DialogInterface dialog, int id) {
		           		 //do nothing
		           	 }
	          	});
	          	
	          	// A 64-wide copy is used as the dialog icon.
	          	Bitmap thumb = BitmapHelper.getResizedBitmap(currentObject.bitmap, 64);

	          	builder.setIcon(new BitmapDrawable(thumb));

	          	builder.setTitle(R.string.photomanipulation_delete_accessoires_text);
	          	
	          	AlertDialog dialog = builder.create();
	          	dialog.show();
	           	 
			}else{
				//set current object to the object with the lowest distance
				currentObject = lowestDistanceObject;
			}
		}
		
	}

	/**
	 * remove the current object from the list and set the last one as the new current object
	 */
	protected void removeCurrentObject() {
		objects.remove(currentObject);
		if (objects.size() > 0){
			currentObject = objects.get(objects.size()-1);
		}else{
			currentObject = null;
		}
		
		invalidate();
		
	}

	/**
	 * check if a double tap was performed 
	 * @param event the event that was given to us
	 */
	private void checkOnTouchDoubleTap(MotionEvent event) {
		final int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;

		switch (actionMasked) {

		case MotionEvent.ACTION_DOWN: {
			// A tap more than MAX_DURATION after the one before starts the count again.
			if (System.currentTimeMillis() - startTime > MAX_DURATION) {
				clickCount = 0;
				duration = 0;
			}
			startTime = System.currentTimeMillis();
			clickCount++;
			break;
		}

		case MotionEvent.ACTION_UP: {
				
			// The time each finger was held down is summed. A slow pause between taps has
			// already started the count again when the second one went down.
			long time = System.currentTimeMillis() - startTime;
			duration = duration + time;
			
			if (clickCount == 2) {
				if (duration<=MAX_DURATION) {
					onDoubleTap(event.getX(), event.getY());
				}
				clickCount = 0;
				duration=0;
			}
			break;
		}

		default:
			break;
		}

	}
	
	/**
	 * Check the touch action and perform the according operation on the current object
	 * @param event the motion event that was sent to us
	 */
	private void checkOnTouchGesture(MotionEvent event) {
		try {
			// check in which state we are
			touchManager.update(event);
			// now check which actions are used.
			if (touchManager.getPressCount() == 1) {
				// With no objects this throws on the null currentObject, and the catch ignores it.
				currentObject.position.add(touchManager.moveDelta(0));
				
			} else if (touchManager.getPressCount() == 2) {

				Vector2D current = touchManager.getVector(0, 1);
				Vector2D previous = touchManager.getPreviousVector(0, 1);

				float currentDistance = current.getLength();
				float previousDistance = previous.getLength();

				// Scale follows the change in finger spacing, e.g. 200 to 150 px multiplies it by
				// 0.75. A zero previous spacing is skipped.
				if (previousDistance != 0) {
					currentObject.scale = currentObject.scale * currentDistance
							/ previousDistance;
				}

				currentObject.angle = currentObject.angle
						- Vector2D.getSignedAngleBetween(current, previous);
			}
			
			invalidate();
		} catch (Throwable e) {
			// errors while handling the gesture are ignored
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		checkOnTouchDoubleTap(event);
		checkOnTouchGesture(event);
		
		// yes we consumed the event
		return true;
	}
}
