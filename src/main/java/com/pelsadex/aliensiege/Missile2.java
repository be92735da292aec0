package com.pelsadex.aliensiege;

public class Missile2 extends MovingObject {
	public Building building;
	public Vec2 target;
		
	public Missile2() {
		this.position = new Vec2(0.0f, 0.0f);
		this.speed = 0f;
		this.velocity = new Vec2(0.0f, 0.0f);
		this.target = new Vec2(0.0f, 0.0f);
		this.active = false;
	}
	
	public void update(int elapsed, GameWorld gameWorld, SoundManager sound) {
		if (active) {
			Vec2 distVec = position.subtract(target);
			// Impact is decided by the building's range check, not by reaching the target. On
			// impact the position snaps to the target.
			if (building.isNear(position)) {			
				position = target;
				if (building.health > 0) building.health -= damage;
				// Health is clamped at 0, and a building already at 0 takes no damage. The explosion
				// plays only on the hit that takes it below zero.
				if (building.health < 0) {
					building.health = 0;
					gameWorld.spawnExplosion(building.position.add(building.size.divide(2)), new Vec2(building.size.x, building.size.x));
					sound.playExplosion();
				}
				sound.playShield();
				active = false;
			} else { // move towards target
				position = position.add(velocity.scale(speed));
			}
		}		
	}
	
	public void launch(Vec2 startPosition, Building target, float speed, int damage) {
		// Aims at the building's centre, writing into the existing target vector.
		this.target.x = target.position.x + (target.size.x / 2);
		this.target.y = target.position.y + (target.size.y / 2);
		// update only reassigns position and never changes it in place, so the caller's vector is
		// left as it was.
		this.position = startPosition;
		this.damage = damage;
		this.speed = speed;
		this.active = true;
		this.building = target;
		
		this.velocity = this.target.subtract(startPosition);
		this.velocity.normalize();
	}
}
