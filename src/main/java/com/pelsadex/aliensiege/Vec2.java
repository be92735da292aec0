/*
 * A two-float vector in which add, subtract, scale and divide return a new Vec2.
 */
package com.pelsadex.aliensiege;

public class Vec2 {
	public float x, y;
	
	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public float length() {
		return (float) Math.sqrt((x * x) + (y * y));
	}
	
	public Vec2 scale(float s) {
		return new Vec2(s * this.x, s * this.y);
	}
	
	public Vec2 add(Vec2 v) {
		return new Vec2(v.x + this.x, v.y + this.y);
	}
	
	public Vec2 divide(float s) {
		return new Vec2(this.x / s, this.y / s);
	}
	
	public Vec2 subtract(Vec2 v) {
		return new Vec2(this.x - v.x, this.y - v.y);
	}
	
	/**
	 * Rescales this vector in place to length 1. A zero vector gets NaN in both fields.
	 */
	public void normalize() {
		float length = length();
		x /= length;
		y /= length;
	}
}
