package com.pelsadex.aliensiege;

import android.os.Bundle;

public class Player {
	public Vec2 leftTurret;
	public Vec2 rightTurret;
	public int activeTurret;	
	public float power;
	public float maxPower;
	public int score;
	public float[] color = new float[3];
	private int missileDelay;
	private int cannonDelay;
	public PlayerStats stats;
	
	public Player(Vec2 leftTurret, Vec2 rightTurret, float[] color) {
		this.leftTurret = leftTurret;
		this.rightTurret = rightTurret;
		this.color = color;
		this.maxPower = 100;
		this.power = this.maxPower;
		this.stats = new PlayerStats();
		this.activeTurret = 0; // left turret
	}
	
	/**
	 * Always returns 0.
	 */
	public int tick(int elapsed) {
		missileDelay -= elapsed;
		if (missileDelay < 0) missileDelay = 0;
		cannonDelay -= elapsed;
		if (cannonDelay < 0) cannonDelay = 0;
		
		// Regenerates 2.5 power per second times the engine multiplier; elapsed is in
		// milliseconds, so 400 ms at multiplier 1 adds 1.0.
		power += (2.5F * stats.getEngineMultiplier()) / 1000 * elapsed; // regenerate power
		if (power > maxPower) power = maxPower;
		
		stats.tick(elapsed);
		return 0;
	}
	
	// returns 1 if the player fired
	public int handleTap(Layout layout, int x, int y, GameState gameState, ProjectilePool projectiles, SoundManager sound) {
		// Subtracts the layout offset, then maps screen pixels into a 1024-wide virtual space;
		// screenWidth 512 gives fScale 2, so x 100 becomes 200.
		float fScale = 1.0f / layout.width * 1024;
		int posX = (int) ((x - layout.x) * fScale);
		int posY = (int) ((y - layout.y) * fScale);
		// Taps below y 400 only select a turret, each with a 50-wide hit band; a tap outside both
		// bands keeps the current turret.
		if (posY > 400) { // check if tap on turret area
			if ((posX > leftTurret.x) && (posX < (leftTurret.x + 50.0F))) { // left turret
				activeTurret = 0;
			} else if ((posX > rightTurret.x) && (posX < (rightTurret.x + 50.0F))) { // right turret
				activeTurret = 1;
			}
		} else {
			// Needs power above 9 and costs 10.
			if ((activeTurret == 0) && (missileDelay == 0) && (power > 9)) {
				// missiles
				gameState.fireBullet(leftTurret, new Vec2(posX, posY), 75.0f, 5.0f * stats.getWeaponMultiplier(), color, this);
				sound.playMissile();
				// The reload time shrinks with the hull multiplier: multiplier 2 gives 500 ms.
				missileDelay = (int)(1000.0f / stats.getHullMultiplier());
				power -= 10;
				return 1;
			} else if ((activeTurret == 1) && (cannonDelay == 0) && (power > 4)) {
				// cannon
				projectiles.firePlayerShot(rightTurret, new Vec2(posX, posY), 5.0f * stats.getArmorMultiplier(), this);
				cannonDelay = (int)(1000.0f / stats.getShieldMultiplier());
				sound.playPlayerShot();
				power -= 5;
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Truncates: 57.9 of 100 gives "57".
	 */
	public String getPowerPercent() {
		return String.valueOf((int)((100.0f / maxPower) * power));
	}
	
	public void addScore(int value, SoundManager sound) {
		score += value;
		stats.addScore(value, sound);
	}
	
	/**
	 * Only these five fields are saved; turrets, color and maxPower come from the constructor, and
	 * restoreState hands the score on to stats.
	 */
	public void saveState(Bundle bundle) {
		bundle.putInt("activeturret", activeTurret);
		bundle.putInt("missiledelay", missileDelay);
		bundle.putInt("cannondelay", cannonDelay);
		bundle.putInt("score", score);
		bundle.putFloat("currentpower", power);
	}
	
	public void restoreState(Bundle bundle) {
		activeTurret = bundle.getInt("activeturret");
		missileDelay = bundle.getInt("missiledelay");
		cannonDelay = bundle.getInt("cannondelay");
		score = bundle.getInt("score");
		stats.score = score;
		power = bundle.getFloat("currentpower");
	}
}
