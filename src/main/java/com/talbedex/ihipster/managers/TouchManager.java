package com.talbedex.ihipster.managers;

import android.view.MotionEvent;

import com.talbedex.ihipster.math.Vector2D;

/**
 * Keeps where each finger is now and where it was at the last event, for up to maxPointers
 * fingers by pointer index.
 */
public class TouchManager {

	private final Vector2D[] points;
	private final Vector2D[] previousPoints;

	public TouchManager(int maxPointers) {
		points = new Vector2D[maxPointers];
		previousPoints = new Vector2D[maxPointers];
	}

	/**
	 * Takes each motion event of the view.
	 */
	public void update(MotionEvent event) {
		int action = event.getActionMasked();
		for (int i = 0; i < points.length; i++) {
			previousPoints[i] = points[i];
			points[i] = null;
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			return;
		}
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int index = 0;
		for (int i = 0; i < event.getPointerCount() && index < points.length; i++) {
			if (i != lifted) {
				points[index] = new Vector2D(event.getX(i), event.getY(i));
				// The remaining fingers shift down an index when one lifts: they start afresh.
				if (lifted >= 0) {
					previousPoints[index] = points[index];
				}
				index++;
			}
		}
		for (int i = index; i < points.length; i++) {
			previousPoints[i] = null;
		}
	}

	/**
	 * The fingers down now.
	 */
	public int getPressCount() {
		int count = 0;
		for (Vector2D point : points) {
			if (point != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * How far finger index moved since the last event; zero on its first.
	 */
	public Vector2D moveDelta(int index) {
		Vector2D point = points[index];
		Vector2D previous = previousPoints[index];
		if (point == null || previous == null) {
			return new Vector2D();
		}
		return new Vector2D(point.getX() - previous.getX(), point.getY() - previous.getY());
	}

	/**
	 * The vector from finger a to finger b now.
	 */
	public Vector2D getVector(int a, int b) {
		return difference(points[a], points[b]);
	}

	/**
	 * The vector from finger a to finger b at the last event; a finger new since then counts where
	 * it is now.
	 */
	public Vector2D getPreviousVector(int a, int b) {
		Vector2D from = previousPoints[a] != null ? previousPoints[a] : points[a];
		Vector2D to = previousPoints[b] != null ? previousPoints[b] : points[b];
		return difference(from, to);
	}

	private static Vector2D difference(Vector2D from, Vector2D to) {
		return new Vector2D(to.getX() - from.getX(), to.getY() - from.getY());
	}
}
