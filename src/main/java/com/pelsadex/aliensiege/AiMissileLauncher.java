/*
 * Paces one wave of enemy missiles. configure sets the count, speed range and spawn interval. Each
 * update counts a timer down and, once it drops below zero, launches one missile through
 * gameState.spawnEnemy at a random building. saveState and restoreState write and read every field
 * under fixed Bundle keys, so a wave can resume where it stopped.
 */
package com.pelsadex.aliensiege;

import android.os.Bundle;

public class AiMissileLauncher {
	public int remainingMissiles = 0;
	private float maxSpeed = 0;
	private float minSpeed = 0;
	private int minSpawn;
	private int maxSpawn;
	private int nextSpawn;
	
	public void configure(int missilesPerWave, float maxSpeed, float minSpeed, int maxSpawn) {
		this.remainingMissiles = missilesPerWave;
		this.maxSpeed = maxSpeed;
		this.minSpeed = minSpeed;
		// The shortest spawn gap is a fifth of the longest: maxSpawn 2000 gives gaps from 400 to
		// just under 2000 ms.
		this.minSpawn = maxSpawn/5;
		this.maxSpawn = maxSpawn;		
	}
	
	public void update(int elapsed, GameState gameState, Building[] buildings, SoundManager sound) {
		if (!isOutOfMissiles()) {
			nextSpawn -= elapsed;
			// nextSpawn starts at 0, so the first missile goes out on the first update with
			// positive elapsed time.
			if (nextSpawn < 0) {
				nextSpawn = (int) (Math.random() * (maxSpawn-minSpawn) + minSpawn);				
				if (remainingMissiles > 0) {
					// The missile starts at a random x across the 1024-wide field at y 0 and aims
					// at the center of a random building, whatever that building's health.
					int missileStartX = (int) (Math.random() * 1024);					
					int targetIndex = (int) (Math.random() * buildings.length);
					// Only whole steps above minSpeed are added: min 2 and max 5 give speed 2, 3
					// or 4.
					float speed = minSpeed + (int)(Math.random() * (maxSpeed-minSpeed));
					Vec2 destination = buildings[targetIndex].position.add(buildings[targetIndex].size.divide(2));
					gameState.spawnEnemy(new Vec2(missileStartX, 0), destination, 75, speed, buildings[targetIndex], sound);
					remainingMissiles--;
				}
			}			
		}
	}
	
	public boolean isOutOfMissiles() {
		return remainingMissiles <= 0;
	}
	
	public void saveState(Bundle bundle) {
		bundle.putInt("airemainingmissiles", remainingMissiles);
		bundle.putFloat("aimaxmissilespeed", maxSpeed);
		bundle.putFloat("airmissileminspeed", minSpeed);
		bundle.putInt("aimissilespawnmin", minSpawn);
		bundle.putInt("aimissilespawnmax", maxSpawn);
		bundle.putInt("aimissilenextspawn", nextSpawn);
	}
	
	public void restoreState(Bundle bundle) {
		remainingMissiles = bundle.getInt("airemainingmissiles");
		maxSpeed = bundle.getFloat("aimaxmissilespeed");
		minSpeed = bundle.getFloat("airmissileminspeed");
		minSpawn = bundle.getInt("aimissilespawnmin");
		maxSpawn = bundle.getInt("aimissilespawnmax");
		nextSpawn = bundle.getInt("aimissilenextspawn");
	}
}
