/*
 * Models one falling asteroid that is kept in a pool and reused. spawn picks a building that is
 * still standing, places the asteroid above the screen with a random spin and sprite frame, and
 * marks it active. update then moves it toward the building's center. It deactivates when it
 * reaches the height of its destination, with an explosion there, or when the target's hit test
 * succeeds, where it deals 50 damage.
 */
package com.pelsadex.aliensiege;

public class Asteroid extends ShotState {
	public Vec2 destination;
	public float speed;
	public Building target;
	public int spinSpeed;
	public int angle;
	public int frameIndex;
	
	public Asteroid() {
		this.location = new Vec2(0,0);
		this.destination = new Vec2(0,0);
		this.active = false;
		this.health = 0;
		this.score = 0;
		this.speed = 0;
		this.spinSpeed = 0;
	}
	
	public void update(int elapsed, ProjectilePool projectiles, Building[] buildings, SoundManager sound, GameWorld gameWorld) {
		if (this.active) {
			Vec2 distance = destination.subtract(location);
			distance.normalize();
			// Reaching or passing the destination's height ends the flight with a 128-by-128
			// explosion, and x is not compared.
			if ((destination.y - location.y) < 1) {
				gameWorld.spawnExplosion(destination, new Vec2(128,128));
				active = false;
			} else {
				// Moves a fixed speed per call, not scaled by elapsed.
				location = location.add(distance.scale(speed));
				angle += spinSpeed;
				// Keeps the angle between 0 and 360; spinSpeed lies in -20 to 19, so one wrap per
				// step is enough.
				if (angle > 360) angle -= 360;
				if (angle < 0) angle += 360;
			}

			// The (64,64) offset tests from the asteroid's center, and this test still runs after
			// a landing above, so both can happen in one call.
			if (target.isHit(location.add(new Vec2(64,64)), new Vec2(32,32))) {
				if (target.health > 0) {
					target.health -= 50;
					// A building at 30 drops to -20, is clamped to 0 and explodes; one already at
					// 0 takes no damage.
					if (target.health < 0) {
						target.health = 0;
						gameWorld.spawnExplosion(target.position, new Vec2(target.size.x, target.size.x));
					}
					active = false;
				} else {
					active = false;
				}
			}
		}
	}
	
	/**
	 * Returns without activating when no building has health of at least 1. Otherwise it picks at
	 * random again until it lands on such a building.
	 */
	public void spawn(int speed, Building[] buildings) {
		boolean keepLooking = false;
		for (int i = 0; i < buildings.length; i++) {
			if (buildings[i].health >= 1) {
				keepLooking = true;
				break;
			}
		}
		if (!keepLooking) { // no building left standing
			return;
		}
		
		int targetIndex = (int) (Math.random() * buildings.length);
		while (buildings[targetIndex].health < 1) {
			targetIndex = (int) (Math.random() * buildings.length);
		}
		int missileStartX = (int) (Math.random() * 1024);					
		this.target = buildings[targetIndex];
		// Starts 64 pixels above the top edge, offset 32 to the left of the random x.
		this.location = new Vec2(missileStartX - 32, -64);
		this.destination = buildings[targetIndex].position.add(buildings[targetIndex].size.divide(2));
		this.speed = speed;
		this.health = 100;
		this.score = 100;
		this.frameIndex = (int)(Math.random()*5);
		this.spinSpeed = (int)(Math.random()*40) - 20;
		this.angle = (int)(Math.random()*360);
		this.active = true;
	}
}
