package com.talbedex.ihipster.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture fitted into the view with a crop frame over it, which a drag moves over the
 * picture.
 */
public class CropImageView extends View {

	private Bitmap bitmap;
	/** The frame in the picture's pixels. */
	private final RectF crop = new RectF();
	private final Paint framePaint = new Paint();
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(4);
		framePaint.setColor(Color.WHITE);
	}

	/**
	 * Shows the picture with a frame of aspectX:aspectY, as large as fits and centred; without an
	 * aspect the frame holds the whole picture.
	 */
	public void setImage(Bitmap bitmap, int aspectX, int aspectY) {
		this.bitmap = bitmap;
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			float scale = Math.min(w / aspectX, h / aspectY);
			w = aspectX * scale;
			h = aspectY * scale;
		}
		crop.set(0, 0, w, h);
		crop.offset((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2);
		invalidate();
	}

	public Rect getCropRect() {
		Rect rect = new Rect();
		crop.round(rect);
		return rect;
	}

	private float getScale() {
		return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = getScale();
		canvas.save();
		canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawRect(crop, framePaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float scale = getScale();
			float dx = (event.getX() - lastX) / scale;
			float dy = (event.getY() - lastY) / scale;
			// The frame stays on the picture.
			dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
			dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
			crop.offset(dx, dy);
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
