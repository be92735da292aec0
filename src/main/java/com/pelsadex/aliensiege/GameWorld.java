/*
 * Keeps fixed pools of 100 enemy blasts and 25 explosions that are reused rather than allocated
 * during play. Spawning takes the first free slot and drops the request silently when the pool is
 * full. update advances the live slots, and saveState and loadState copy the pools to and from a
 * Bundle slot by slot.
 */
package com.pelsadex.aliensiege;

import android.os.Bundle;

public class GameWorld {
	public Explosion[] explosions;
	public Enemy[] enemies;
	public GameWorld() {
		enemies = new Enemy[100];
		explosions = new Explosion[25];
		for (int i = 0; i < enemies.length; i++) {
			enemies[i] = new Enemy();
		}
		for (int i = 0; i < explosions.length; i++) {
			explosions[i] = new Explosion();
		}
	}
	
	/**
	 * Frees every slot: frame -1 makes an enemy count as not alive.
	 */
	public void reset() {
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].frame = -1;
		}
		for (int i = 0; i < explosions.length; i++) {
			explosions[i].active = false;
		}
	}
	
	public void update(int ms) {
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i].isAlive()) {
				enemies[i].tick(ms);
			}
		}
		// Explosions are ticked unconditionally because Explosion.tick itself skips inactive ones.
		for (int i = 0; i < explosions.length; i++) {
			explosions[i].tick(ms);
		}
	}
	
	/**
	 * Reads back the keys saveState writes. Slots are matched by index, so both sides rely on the
	 * same pool sizes. For each enemy, only score, frame and position are read.
	 */
	public void loadState(Bundle bundle) {
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].score = bundle.getInt("ex" + Integer.toString(i) + "score");
			enemies[i].frame = bundle.getInt("ex" + Integer.toString(i) + "size");
			enemies[i].position = new Vec2(bundle.getFloat("ex" + Integer.toString(i) + "posx"), bundle.getFloat("ex" + Integer.toString(i) + "posy"));
		}
		for (int i = 0; i < explosions.length; i++) {
			explosions[i].frame = bundle.getInt("gex" + Integer.toString(i) + "frame");
			explosions[i].active = bundle.getBoolean("gex" + Integer.toString(i) + "active");
			explosions[i].position = new Vec2(bundle.getFloat("gex" + Integer.toString(i) + "posx"), bundle.getFloat("gex" + Integer.toString(i) + "posy"));
			explosions[i].size = new Vec2(bundle.getFloat("gex" + Integer.toString(i) + "sizex"), bundle.getFloat("gex" + Integer.toString(i) + "sizey"));
		}
	}
	
	public void spawnEnemy(Vec2 pos, int maxFrame, int delay, int score, Player owner) {
		for (int i = 0; i < enemies.length; i++) {
			if (!enemies[i].isAlive()) {
				enemies[i].spawn(pos, maxFrame, delay, score, owner);
				break;
			}
		}
	}
	
	public void spawnExplosion(Vec2 pos, Vec2 size) {
		for (int i = 0; i < explosions.length; i++) {
			if (!explosions[i].active) {
				explosions[i].start(pos, size);
				break;
			}
		}
	}
	
	/**
	 * Keys are built from a prefix, the slot index and a field name: enemy 3 writes ex3score,
	 * ex3size, ex3posx and ex3posy, and explosion 3 writes gex3frame, gex3active and its position
	 * and size keys.
	 */
	public void saveState(Bundle bundle) {
		for (int i = 0; i < enemies.length; i++) {
			bundle.putInt("ex" + Integer.toString(i) + "score", enemies[i].score);
			bundle.putInt("ex" + Integer.toString(i) + "size", enemies[i].frame);
			bundle.putFloat("ex" + Integer.toString(i) + "posx", enemies[i].position.x);
			bundle.putFloat("ex" + Integer.toString(i) + "posy", enemies[i].position.y);
		}
		for (int i = 0; i < explosions.length; i++) {
			bundle.putInt("gex" + Integer.toString(i) + "frame", explosions[i].frame);
			bundle.putBoolean("gex" + Integer.toString(i) + "active", explosions[i].active);
			bundle.putFloat("gex" + Integer.toString(i) + "posx", explosions[i].position.x);
			bundle.putFloat("gex" + Integer.toString(i) + "posy", explosions[i].position.y);
			bundle.putFloat("gex" + Integer.toString(i) + "sizex", explosions[i].size.x);
			bundle.putFloat("gex" + Integer.toString(i) + "sizey", explosions[i].size.y);
		}
	}
}
