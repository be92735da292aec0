/*
 * Derives upgrade levels from the running score and turns each into a multiplier of 1 plus 0.2 per
 * level above 1, so level 10 gives 2.8. addScore sets a flash to 1 when the engine, hull or weapon
 * level changes, and tick fades those flashes back to 0.
 */
package com.pelsadex.aliensiege;

public class PlayerStats {
	public int score;

	public int hullLevel = 1;
	public int weaponLevel = 1;
	public int shieldLevel = 1;
	public int armorLevel = 1;
	public int engineLevel = 1;
	
	public float weaponFlash;
	public float hullFlash;
	public float engineFlash;

	private int decayTimer;
	
	public float getWeaponMultiplier() {
		return 1 + 0.2f * (weaponLevel - 1);
	}

	public void tick(int elapsed) {
		decayTimer -= elapsed;
		if (decayTimer < 0) {
			// Adding 250 rather than resetting keeps the cadence, but one call fades each flash by
			// at most 0.1, so a flash of 1 needs ten steps of 250 to reach 0.
			decayTimer += 250;
			engineFlash -= 0.1f;
			if (engineFlash < 0) engineFlash = 0;
			hullFlash -= 0.1f;
			if (hullFlash < 0) hullFlash = 0;
			weaponFlash -= 0.1f;
			if (weaponFlash < 0) weaponFlash = 0;
		}
	}

	public void addScore(int amount, SoundManager sound) {
		score += amount;
		int oldEngine = engineLevel;
		int oldHull = hullLevel;
		int oldWeapon = weaponLevel;
		// Levels are recomputed from the total on every call with strict thresholds: a score of
		// 1000 stays at engine 1, while 1001 gives engine 2.
		engineLevel = 1;
		if (score > 1000)
			engineLevel = 2;
		if (score > 3000)
			engineLevel = 3;
		if (score > 6000)
			engineLevel = 4;
		if (score > 9000)
			engineLevel = 5;
		if (score > 12000)
			engineLevel = 6;
		if (score > 15000)
			engineLevel = 7;
		if (score > 18000)
			engineLevel = 8;
		if (score > 21000)
			engineLevel = 9;
		if (score > 24000)
			engineLevel = 10;
		// armorLevel follows weaponLevel from 4001 up but is not set back to 1 first, so at 4000
		// or less it keeps its previous value.
		weaponLevel = 1;
		if (score > 4000) { weaponLevel = 2; armorLevel = 2; }
		if (score > 8000) { weaponLevel = 3; armorLevel = 3; }
		if (score > 12000) { weaponLevel = 4; armorLevel = 4; }
		if (score > 16000) { weaponLevel = 5; armorLevel = 5; }
		if (score > 20000) { weaponLevel = 6; armorLevel = 6; }
		if (score > 24000) { weaponLevel = 7; armorLevel = 7; }
		if (score > 28000) { weaponLevel = 8; armorLevel = 8; }
		if (score > 32000) { weaponLevel = 9; armorLevel = 9; }
		if (score > 36000) { weaponLevel = 10; armorLevel = 10; }
		hullLevel = 1;
		shieldLevel = 1;
		if (score > 2000) { hullLevel = 2; shieldLevel = 2; }
		if (score > 6000) { hullLevel = 3; shieldLevel = 3; }
		if (score > 10000) { hullLevel = 4; shieldLevel = 4; }
		if (score > 14000) { hullLevel = 5; shieldLevel = 5; }
		if (score > 18000) { hullLevel = 6; shieldLevel = 6; }
		if (score > 24000) { hullLevel = 7; shieldLevel = 7; }
		if (score > 28000) { hullLevel = 8; shieldLevel = 8; }
		if (score > 32000) { hullLevel = 9; shieldLevel = 9; }
		if (score > 36000) { hullLevel = 10; shieldLevel = 10; }
		// Each changed level plays its own ping, so one call can ping up to three times; armor and
		// shield move with weapon and hull but have no flash of their own.
		if (oldEngine != engineLevel) {
			engineFlash = 1.0f;
			sound.playPing();
		}
		if (oldHull != hullLevel) {
			hullFlash = 1.0f;
			sound.playPing();
		}
		if (oldWeapon != weaponLevel) {
			weaponFlash = 1.0f;
			sound.playPing();
		}
	}

	public float getHullMultiplier() {
		return 1 + 0.2f * (hullLevel - 1);
	}

	public float getArmorMultiplier() {
		return 1 + 0.2f * (armorLevel - 1);
	}

	public float getShieldMultiplier() {
		return 1 + 0.2f * (shieldLevel - 1);
	}

	public float getEngineMultiplier() {
		return 1 + 0.2f * (engineLevel - 1);
	}
}
