/*
 * Runs one wave of flying saucers from a pool of ten reused EnemyBomber objects. configure sets
 * the count, speed range and spawn interval. update launches a saucer into the first idle slot
 * when the timer runs out, updates every saucer, then checks player shots against them. isDone
 * ends the wave once remaining is zero and no saucer is active. saveState and restoreState store
 * each active saucer under keys indexed by its slot.
 */
package com.pelsadex.aliensiege;

import android.os.Bundle;

public class SaucerSpawner {
	public int remaining = 0;
	public EnemyBomber[] saucers;
	private float maxSpeed = 0;
	private float minSpeed = 0;
	private int minSpawn;
	private int maxSpawn;
	private int nextSpawn;
	
	public SaucerSpawner() {
		// Ten slots cap how many saucers fly at once. A spawn that falls due while all slots are
		// busy is skipped, and remaining is not decremented.
		saucers = new EnemyBomber[10];
		for (int i = 0; i < saucers.length; i++) {
			saucers[i] = new EnemyBomber();
		}		
	}
	
	public void configure(int saucersPerWave, float maxSpeed, float minSpeed, int maxSpawn) {
		this.remaining = saucersPerWave;
		this.maxSpeed = maxSpeed;
		this.minSpeed = minSpeed;
		// The shortest gap is a fifth of the longest: maxSpawn 3000 gives 600 to just under 3000
		// ms.
		this.minSpawn = maxSpawn/5;
		this.maxSpawn = maxSpawn;		
	}
	
	public void update(int elapsed, ProjectilePool projectiles, Building[] buildings, GameWorld world, SoundManager sound) {
		if (!isDone()) {
			nextSpawn -= elapsed;
			if (nextSpawn < 0) {
				nextSpawn = (int) (Math.random() * (maxSpawn-minSpawn) + minSpawn);				
				if (remaining > 0) {
					for (int i = 0; i < saucers.length; i++) {
						if (!saucers[i].active) {
							// Saucers enter 64 pixels above the top edge at a random x across the
							// 1024-wide field.
							int saucerStartX = (int) (Math.random() * 1024);					
							// Speed ignores minSpeed: min 1 and max 4 give whole speeds 1 to 3.
							float speed = (int)(Math.random() * (maxSpeed-minSpeed)) + 1;
							// The hover point is drawn from x 280 to 879 and y 200 to 249.
							Vec2 destination = new Vec2(280 + (int)(Math.random()*600), 200 + (int)(Math.random()*50));
							saucers[i].launch(new Vec2(saucerStartX, -64), destination, speed, 100);
							remaining--;		
							break;
						}
					}
				}
			}
			for (int i = 0; i < saucers.length; i++) {
				saucers[i].update(elapsed, projectiles, buildings, sound);
			}			
			// Shots are checked after every saucer has moved on this tick.
			resolveCollisions(projectiles, world, sound);
		}
	}
	
	public void saveState(Bundle bundle) {
		bundle.putInt("airsaucersremaining", remaining);
		bundle.putFloat("airsaucersmaxspeed", maxSpeed);
		bundle.putFloat("airsaucersminspeed", minSpeed);
		bundle.putInt("airsaucersspawnmin", minSpawn);
		bundle.putInt("airsaucersspawnmax", maxSpawn);
		bundle.putInt("airsaucersnextspawn", nextSpawn);	
		
		for (int i = 0; i < saucers.length; i++) {
			// The keys do not match the field names: location uses posx/posy, destination uses
			// destx/desty, timer uses nextfire, phase uses bobbing, interval uses firerate, health
			// uses life.
			bundle.putBoolean("aisaucer" + Integer.toString(i) + "active", saucers[i].active);
			// Inactive slots store only the active flag, and restoreState reads the other keys
			// only when that flag is true.
			if (saucers[i].active) {
				bundle.putInt("aisaucer" + Integer.toString(i) + "life", saucers[i].health);
				bundle.putInt("aisaucer" + Integer.toString(i) + "score", saucers[i].score);
				bundle.putFloat("aisaucer" + Integer.toString(i) + "posx", saucers[i].location.x);
				bundle.putFloat("aisaucer" + Integer.toString(i) + "posy", saucers[i].location.y);
				bundle.putInt("aisaucer" + Integer.toString(i) + "bobbing", saucers[i].phase);
				bundle.putFloat("aisaucer" + Integer.toString(i) + "destx", saucers[i].destination.x);
				bundle.putFloat("aisaucer" + Integer.toString(i) + "desty", saucers[i].destination.y);
				bundle.putInt("aisaucer" + Integer.toString(i) + "nextfire", saucers[i].timer);
				bundle.putFloat("aisaucer" + Integer.toString(i) + "speed", saucers[i].speed);
				bundle.putFloat("aisaucer" + Integer.toString(i) + "movex", saucers[i].direction.x);
				bundle.putFloat("aisaucer" + Integer.toString(i) + "movey", saucers[i].direction.y);
				bundle.putInt("aisaucer" + Integer.toString(i) + "firerate", saucers[i].interval);				
			}
		}
	}
	
	// checks if flying saucers were hit by a player's shot
	public void resolveCollisions(ProjectilePool projectiles, GameWorld world, SoundManager sound) {
		for (int i = 0; i < projectiles.playerShots.length; i++) {
			if (projectiles.playerShots[i].active) {
				for (int j = 0; j < saucers.length; j++) {
					if (saucers[j].active) {
						// Hit when the saucer's center (location plus 25) is within 25 of the
						// shot's center (position plus 4). A saucer at (200,100) and a shot at
						// (210,110) give centers (225,125) and (214,114), about 15.6 apart, which
						// is a hit.
						if ((saucers[j].location.add(new Vec2(25,25)).subtract(projectiles.playerShots[i].position.add(new Vec2(4,4)))).length() < 25) {
							saucers[j].active = false;
							world.spawnExplosion(saucers[j].location.add(new Vec2(25,25)), new Vec2(50,50));
							sound.playExplosion();					
							projectiles.playerShots[i].active = false;
							projectiles.playerShots[i].owner.addScore(saucers[j].score, sound);
							// break lets one shot destroy at most one saucer.
							break;
						}
					}
				}
			}
		}
	}
	
	public boolean isDone() {
		// The wave ends only when remaining is exactly 0 and every slot is inactive.
		if (remaining == 0) {
			for (int i = 0; i < saucers.length; i++) {
				if (saucers[i].active) return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Restores the wave timers and the fields of each slot saved as active. For inactive slots
	 * only the flag is read, and their other fields keep their current values.
	 */
	public void restoreState(Bundle bundle) {
		remaining = bundle.getInt("airsaucersremaining");
		maxSpeed = bundle.getFloat("airsaucersmaxspeed");
		minSpeed = bundle.getFloat("airsaucersminspeed");
		minSpawn = bundle.getInt("airsaucersspawnmin");
		maxSpawn = bundle.getInt("airsaucersspawnmax");
		nextSpawn = bundle.getInt("airsaucersnextspawn");
		
		for (int i = 0; i < saucers.length; i++) {
			saucers[i].active = bundle.getBoolean("aisaucer" + Integer.toString(i) + "active");
			if (saucers[i].active) {
				saucers[i].health = bundle.getInt("aisaucer" + Integer.toString(i) + "life");
				saucers[i].score = bundle.getInt("aisaucer" + Integer.toString(i) + "score");
				saucers[i].location = new Vec2(bundle.getFloat("aisaucer" + Integer.toString(i) + "posx"), bundle.getFloat("aisaucer" + Integer.toString(i) + "posy"));
				saucers[i].phase = bundle.getInt("aisaucer" + Integer.toString(i) + "bobbing");
				saucers[i].destination = new Vec2(bundle.getFloat("aisaucer" + Integer.toString(i) + "destx"), bundle.getFloat("aisaucer" + Integer.toString(i) + "desty"));
				saucers[i].timer = bundle.getInt("aisaucer" + Integer.toString(i) + "nextfire");
				saucers[i].speed = bundle.getFloat("aisaucer" + Integer.toString(i) + "speed");
				saucers[i].direction = new Vec2(bundle.getFloat("aisaucer" + Integer.toString(i) + "movex"), bundle.getFloat("aisaucer" + Integer.toString(i) + "movey"));
				saucers[i].interval = bundle.getInt("aisaucer" + Integer.toString(i) + "firerate");				
			}
		}
	}
}
