package com.talbedex.ihipster.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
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
import com.talbedex.ihipster.views.renderer.GLToolbox;
import com.talbedex.ihipster.views.renderer.TextureRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL-backed variant of the sandbox: the background is drawn as a texture by the renderer, and
 * accessoires are placed by touch.
 */
public class SandboxGLView extends GLSurfaceView implements View.OnTouchListener, GLSurfaceView.Renderer  {

	private Bitmap background = null;
	private Bitmap frame = null;
	private Bitmap frameorigin = null;
	private Bitmap originalBackground = null;
	private Paint paint;
    private int mImageWidth;
    private int mImageHeight;
    private boolean mInitialized = false;

    List<PlaceableObject> objects;
	PlaceableObject currentObject = null;
	private TouchManager touchManager;
	
	long startTime;
	long duration;
	/**
	 * Upper limit, in milliseconds, for the summed press time of the two taps in a double tap, and
	 * for the time from the first tap going down to the second.
	 */
	static int MAX_DURATION = 800;
	int clickCount = 0;

	Context c = null;
	
	PhotoEffect mCurrentEffect = null; 
	private TextureRenderer mTexRenderer = new TextureRenderer();
    private int[] mTextures = new int[2];
	
	public SandboxGLView(Context context) {
		super(context);
		touchManager = new TouchManager(2);
		init();
	}

	public SandboxGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchManager = new TouchManager(2);
		init();
	}

	/**
	 * setEGLContextClientVersion must come before setRenderer, and setRenderMode after it, or
	 * GLSurfaceView throws. The dialog in onDoubleTap also needs the context set here.
	 */
	public void setContext(Context c){
		this.c = c;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	
    /**
     * The first call saves the unfiltered background. Later calls restore it first, so effects
     * replace each other instead of stacking. e must not be null, since runEffect is called on it.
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
    	
    	setBackground(mCurrentEffect.runEffect(background));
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
	 * Needs a background already set, because the frame is resized to its width. The unscaled
	 * frame is kept so drawOnCanvas can resize it for the output size.
	 */
	public void setFrame(Bitmap bitmap){
		Log.e("iHipster", "frame set! height: " + bitmap.getHeight());
		
		frameorigin = bitmap;
		frame = BitmapHelper.getResizedBitmap(bitmap, background.getWidth());
		
		invalidate();
	}
	
	public void setBackground(Bitmap background) {
		this.background = background;
    	if (background != null){
    		// The texture is loaded on the GL thread, where the context is current.
    		queueEvent(new Runnable() {
    			public void run() {
    				loadTextures();
    			}
    		});
    		requestRender();
    	}
	}
	
    private void loadTextures() {
        if (background != null) {
            GLES20.glGenTextures(2, mTextures, 0);

            mImageWidth = background.getWidth();
            mImageHeight = background.getHeight();
        	
            mTexRenderer.updateTextureSize(mImageWidth, mImageHeight);

            // Upload to texture
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, background, 0);

            // Set texture parameters
            GLToolbox.initTexParams();
        }
    }
	
	/**
	 * Initialize the view
	 */
	private void init() {
		// A surface view skips onDraw unless told otherwise, and onDraw puts the accessoires and
		// the frame on the screen.
		setWillNotDraw(false);
		setOnTouchListener(this);
		objects = new ArrayList<PlaceableObject>();
		paint = new Paint();
	}


	/**
	 * Draws the composition at the size of originBitmap. Objects were placed against the on-screen
	 * background, so they are scaled by the width ratio. For example, a background 800 wide and an
	 * original 3200 wide give factor 4.
	 */
	public void drawOnCanvas(Bitmap originBitmap, Canvas canvas) {
		if (mCurrentEffect != null) {
			originBitmap = mCurrentEffect.runEffect(originBitmap);
		}

		canvas.drawBitmap(originBitmap, 0, 0, paint);
		// currentObject is null only when objects is empty, so this guards all object drawing.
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
			// Resized from frameorigin rather than from frame, so the scaled-down copy is not
			// enlarged again.
			Bitmap frame2draw = BitmapHelper.getResizedBitmap(frameorigin, originBitmap.getWidth());
			canvas.drawBitmap(frame2draw, 0, 0, paint);
		}
	}
	
	/**
	 * Order matters: background, then accessoires, then the frame on top. Only the current object
	 * gets a new transform, because only it is changed by gestures.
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
	          	
	          	builder.setIcon(new BitmapDrawable(currentObject.originalBitmap));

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
				
			// duration adds up how long each tap was held. For example, 300 ms and 400 ms give
			// 700, which counts as a double tap. The gap between the taps is bounded when the
			// second one goes down.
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
				// If there are no objects, currentObject is null and this throws. The catch below
				// then swallows it, so touches have no effect.
				currentObject.position.add(touchManager.moveDelta(0));
				
			} else if (touchManager.getPressCount() == 2) {

				Vector2D current = touchManager.getVector(0, 1);
				Vector2D previous = touchManager.getPreviousVector(0, 1);

				float currentDistance = current.getLength();
				float previousDistance = previous.getLength();

				if (previousDistance != 0) {
					// Pinch ratio: fingers moving from 100 to 120 px apart multiply the scale by
					// 1.2. The check avoids dividing by zero.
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

	private void renderResult() {
		mTexRenderer.renderTexture(mTextures[0]);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
        // Runs once on the first frame, on the GL thread where the context is current, and loads
        // the background texture there.
        if (!mInitialized){
        	mTexRenderer.init();
        	loadTextures();
        	mInitialized = true;
        }
        renderResult();
        
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
        // remember to update the texture renderer
        if (mTexRenderer != null) {
            // Keeps the renderer's view size in step with each surface size change.
            mTexRenderer.updateViewSize(width, height);
        }
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
	}
}
