package com.talbedex.ihipster.math;

public class Vector2D {

	private float x;
	private float y;

	public Vector2D() {
	}

	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Vector2D set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/**
	 * Adds other to this vector in place.
	 */
	public Vector2D add(Vector2D other) {
		x += other.x;
		y += other.y;
		return this;
	}

	public float getLength() {
		return (float) Math.hypot(x, y);
	}

	public static float getDistance(Vector2D a, Vector2D b) {
		return (float) Math.hypot(a.x - b.x, a.y - b.y);
	}

	/**
	 * The signed angle in radians that turns a onto b, in (-pi, pi]. On the screen, where y grows
	 * downwards, a positive angle turns clockwise: (1, 0) onto (0, 1) gives pi/2.
	 */
	public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
		double angle = Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y);
		if (angle <= -Math.PI) {
			angle = Math.PI;
		}
		return (float) angle;
	}
}
