/*
 * Base for straight-line projectiles; move adds velocity once per call and ignores elapsed, so
 * velocity is a distance per update.
 */
package com.pelsadex.aliensiege;

public class MovingObject {
	protected int damage;

	public float speed;
	public boolean active;
	public float[] color;
	public Vec2 position;
	public Vec2 velocity;
	
	public MovingObject() {
		color = new float[3];
		position = new Vec2(0, 0);
		velocity = new Vec2(0, 0);
	}
	
	public void move(int elapsed, GameWorld world) {
		position = position.add(velocity);
	}
}
