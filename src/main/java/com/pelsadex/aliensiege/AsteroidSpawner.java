/*
 * Runs one wave of asteroids from a fixed pool of ten reused Asteroid objects. configure sets how
 * many to send, the speed range and the spawn interval. Each update counts the spawn timer down,
 * activates the first idle asteroid when the timer runs out, moves every asteroid and then checks
 * player shots against them. isDone reports the wave finished once the count is spent and no
 * asteroid is still flying. saveState and restoreState handle the timers and each active
 * asteroid's fields under keys built from its pool index.
 */
package com.pelsadex.aliensiege;

import android.os.Bundle;

public class AsteroidSpawner {
	public int remaining = 0;
	public Asteroid[] asteroids;
	private float maxSpeed = 0;
	private float minSpeed = 0;
	private int minSpawn;
	private int maxSpawn;
	private int nextSpawn;
	
	public AsteroidSpawner() {
		// Ten slots cap how many asteroids fly at once. When all are active, a spawn that falls
		// due is skipped without decrementing remaining, and the next interval is already drawn.
		asteroids = new Asteroid[10];
		for (int i = 0; i < asteroids.length; i++)  {
			asteroids[i] = new Asteroid();
		}		
	}
	
	public void configure(int asteroidsPerWave, float maxSpeed, float minSpeed, int maxSpawn) {
		this.remaining = asteroidsPerWave;
		this.maxSpeed = maxSpeed;
		this.minSpeed = minSpeed;
		this.minSpawn = maxSpawn/5;
		this.maxSpawn = maxSpawn;		
	}
	
	public void update(int elapsed, ProjectilePool projectiles, Building[] buildings, SoundManager sound, GameWorld world) {
		if (!isDone()) {
			nextSpawn -= elapsed;
			if (nextSpawn < 0) {
				nextSpawn = (int)(Math.random() * (maxSpawn-minSpawn)) + minSpawn;				
				if (remaining > 0) {
					for (int i = 0; i < asteroids.length; i++) {
						if (!asteroids[i].active) {
							// Speed ignores minSpeed: min 2 and max 5 give whole values from 1 to
							// 3.
							int speed = (int)(Math.random()*(maxSpeed-minSpeed) + 1);
							asteroids[i].spawn(speed, buildings);
							// remaining drops even when spawn returns early because no building is
							// standing, and that slot then stays idle.
							remaining--;		
							break;
						}
					}
				}
			}
			for (int i = 0; i < asteroids.length; i++) {
				asteroids[i].update(elapsed, projectiles, buildings, sound, world);
			}			
			// Shots are tested against the positions the asteroids reached on this tick.
			resolveCollisions(projectiles, world, sound);
		}
	}
	
	public void saveState(Bundle bundle) {
		bundle.putInt("airasteroidsremaining", remaining);
		bundle.putFloat("airasteroidsmaxspeed", maxSpeed);
		bundle.putFloat("airasteroidsminspeed", minSpeed);
		bundle.putInt("airasteroidsspawnmin", minSpawn);		
		bundle.putInt("airasteroidsspawnmax", maxSpawn);
		bundle.putInt("airasteroidsnextspawn", nextSpawn);	
		
		for (int i = 0; i < asteroids.length; i++) {
			// The active flag is written for every slot so restoreState knows which slots have the
			// rest of the keys.
			bundle.putBoolean("aiasteroid" + Integer.toString(i) + "active", asteroids[i].active);
			if (asteroids[i].active) {
				bundle.putInt("aiasteroid" + Integer.toString(i) + "life", asteroids[i].health);
				bundle.putInt("aiasteroid" + Integer.toString(i) + "score", asteroids[i].score);
				bundle.putFloat("aiasteroid" + Integer.toString(i) + "posx", asteroids[i].location.x);
				bundle.putFloat("aiasteroid" + Integer.toString(i) + "posy", asteroids[i].location.y);
				bundle.putFloat("aiasteroid" + Integer.toString(i) + "destx", asteroids[i].destination.x);
				bundle.putFloat("aiasteroid" + Integer.toString(i) + "desty", asteroids[i].destination.y);
				bundle.putInt("aiasteroid" + Integer.toString(i) + "frameindex", asteroids[i].frameIndex);
				bundle.putInt("aiasteroid" + Integer.toString(i) + "angle", asteroids[i].angle);
				bundle.putFloat("aiasteroid" + Integer.toString(i) + "speed", asteroids[i].speed);
				// The target is stored as the building's type, and restoreState uses that as an
				// index into buildings, so this round-trips only when each building's type equals
				// its array position.
				bundle.putInt("aiasteroid" + Integer.toString(i) + "targetindex", asteroids[i].target.type);
				bundle.putInt("aiasteroid" + Integer.toString(i) + "spinspeed", asteroids[i].spinSpeed);
			}
		}
	}
	
	/**
	 * Needs the same buildings array the wave was saved with. Inactive slots keep whatever fields
	 * they already held.
	 */
	public void  restoreState(Bundle bundle, Building[] buildings) {
		remaining = bundle.getInt("airasteroidsremaining");
		maxSpeed = bundle.getFloat("airasteroidsmaxspeed");
		minSpeed = bundle.getFloat("airasteroidsminspeed");
		minSpawn = bundle.getInt("airasteroidsspawnmin");		
		maxSpawn = bundle.getInt("airasteroidsspawnmax");
		nextSpawn = bundle.getInt("airasteroidsnextspawn");	
		
		for (int i = 0; i < asteroids.length; i++) {
			asteroids[i].active = bundle.getBoolean("aiasteroid" + Integer.toString(i) + "active");
			if (asteroids[i].active) {
				asteroids[i].health = bundle.getInt("aiasteroid" + Integer.toString(i) + "life");
				asteroids[i].score = bundle.getInt("aiasteroid" + Integer.toString(i) + "score");
				asteroids[i].location = new Vec2(bundle.getFloat("aiasteroid" + Integer.toString(i) + "posx"), bundle.getFloat("aiasteroid" + Integer.toString(i) + "posy"));
				asteroids[i].destination = new Vec2(bundle.getFloat("aiasteroid" + Integer.toString(i) + "destx"), bundle.getFloat("aiasteroid" + Integer.toString(i) + "desty"));
				asteroids[i].frameIndex = bundle.getInt("aiasteroid" + Integer.toString(i) + "frameindex");
				asteroids[i].angle = bundle.getInt("aiasteroid" + Integer.toString(i) + "angle");
				asteroids[i].speed = bundle.getFloat("aiasteroid" + Integer.toString(i) + "speed");
				asteroids[i].target = buildings[bundle.getInt("aiasteroid" + Integer.toString(i) + "targetindex")];
				asteroids[i].spinSpeed = bundle.getInt("aiasteroid" + Integer.toString(i) + "spinspeed");
			}
		}
	}
	
	// checks if asteroids were hit by a player's shot
	public void resolveCollisions(ProjectilePool projectiles, GameWorld world, SoundManager sound) {
		for (int i = 0; i < projectiles.playerShots.length; i++) {
			if (projectiles.playerShots[i].active) {
				for (int j = 0; j < asteroids.length; j++) {
					if (asteroids[j].active) {
						// Hit when the asteroid's center (location plus 64) is within 25 of the
						// shot's center (position plus 4). An asteroid at (100,100) and a shot at
						// (150,150) give centers (164,164) and (154,154), about 14.1 apart, which
						// is a hit.
						if ((asteroids[j].location.add(new Vec2(64,64)).subtract(projectiles.playerShots[i].position.add(new Vec2(4,4)))).length() < 25) {
							asteroids[j].active = false;
							world.spawnExplosion(asteroids[j].location.add(new Vec2(64,64)), new Vec2(128,128));
							sound.playExplosion();					
							projectiles.playerShots[i].active = false;
							projectiles.playerShots[i].owner.addScore(asteroids[j].score, sound);
							// break lets one shot destroy at most one asteroid; the outer loop
							// moves on to the next shot.
							break;
						}
					}
				}
			}
		}
	}
	
	public boolean isDone() {
		// remaining must be exactly 0, and asteroids still in flight keep the wave open after the
		// last spawn.
		if (remaining == 0) {
			for (int i = 0; i < asteroids.length; i++) {
				if (asteroids[i].active) return false;
			}
			return true;
		}
		return false;
	}
}
