/*
 * Holds one building's position, size, health and looping animation frame, and answers distance
 * tests from projectiles. The no-argument constructor makes a dead placeholder at health -1.
 * animate regenerates health and steps frames only while health is above zero. isNear and isHit
 * measure from the bottom center.
 */
package com.pelsadex.aliensiege;

public class Building {
	public Vec2 position;
	public Vec2 size;
	public int type;
	public float health;
	public float healthFraction;
	private int frameCount;
	private int frameDelay; // milliseconds
	private int frameTimer; // milliseconds
	public int frame;
	
	public Building() {
		health = -1; // dead
		position = new Vec2(0.0f, 0.0f);
		size = new Vec2(0.0f, 0.0f);		
	}
	
	public Building(Vec2 pos, Vec2 size, int n, int delay, int type) {
		this.frameCount = n;
		this.health = 100;
		this.position = pos;
		this.size = size;
		this.frameDelay = delay;
		this.type = type;
		if (frameCount > 0) {
			frame = (int)(Math.random() * frameCount);
			frameTimer = frameDelay;
		} else {
			frame = 0;
		}
	}
	
	public void animate(int elapsed) {
		if (health > 0) {
			// if it was hit regenerate health
			health += 0.002F * elapsed;
			// Regeneration is 0.002 per millisecond, 2 health per second.
			if (health > 100) health = 100;
			// healthFraction runs from 0 to 0.5; health 100 gives 0.01 * 50.
			healthFraction = 0.01F * (health/2.0F);
			
			frameTimer -= elapsed;
			if (frameTimer < 0) {
				frame++;
				if (frame >= frameCount) frame = 0;
				// Adds the delay instead of resetting it, so overshoot carries into the next
				// frame.
				frameTimer += frameDelay;
			}
		}
	}
	
	public boolean isNear(Vec2 bulletPos) {
		int range = 25;
		if (health > 0) range = 128;
		Vec2 building = position.add(new Vec2(size.x / 2.0f, size.y));
		Vec2 distance = building.subtract(bulletPos);
		if (distance.length() < range) return true;
		return false;
	}
	
	public boolean isHit(Vec2 bulletPos, Vec2 bulletSize) {
		// bulletSize (32,32) gives a range of 173 pixels while standing, or 70 once destroyed.
		int impactRange = (health > 0) ? (int)(128.0F + bulletSize.length()): (int)(25.0F + bulletSize.length());
		Vec2 building = position.add(new Vec2(size.x / 2.0f, size.y)); // bottom center of building
		Vec2 distance = building.subtract(bulletPos);
		return ((distance.length() < impactRange));
	}
}
