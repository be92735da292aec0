/*
 * Turns the round number and difficulty (0, 1 or 2) into spawn settings for three spawners: ground
 * missiles, bombers and fighters. Update, save and restore are passed through to them. Call
 * resetRound and then startRound once per round; startRound advances round and reconfigures all
 * three spawners. A difficulty outside 0 to 2 leaves both the round and the settings unchanged.
 */
package com.pelsadex.aliensiege;

import android.os.Bundle;

public class WaveManager {
	private AiMissileLauncher groundWaves;
	public SaucerSpawner bomberWaves;
	public AsteroidSpawner fighterWaves;
	public int round;
	public int difficulty;
	
	public WaveManager() {
		groundWaves = new AiMissileLauncher();
		bomberWaves = new SaucerSpawner();
		fighterWaves = new AsteroidSpawner();
	}

	private void configureEasy() {
		round++;
		
		// round / 3 is integer division before widening, so round 7 gives 2.0; the result is
		// clamped to 1–5, with minSpeed two lower but at least 0.8.
		float maxSpeed = round / 3;
		if (maxSpeed < 1) maxSpeed = 1;
		if (maxSpeed > 5) maxSpeed = 5;
		float minSpeed = maxSpeed - 2;
		if (minSpeed < 0.8f) minSpeed = 0.8f;
		
		int missileCount = round * 5;
		if (missileCount < 30) missileCount = 30;
		if (missileCount > 70) missileCount = 70;
		// The count round*5 is clamped to 30–70 and spread over 30000: round 1 gives 30 missiles
		// every 1000, and round 14 on gives 70 every 428.
		int missileInterval = 30000 / missileCount;
		groundWaves.configure(missileCount, maxSpeed, minSpeed, missileInterval);

        // Bombers start at round 4 with one and add one per round up to 8; round 4 gives speeds 2
        // and 1 at interval 30000.
        int bomberCount = round-3;
		if (bomberCount > 0) {
			if (bomberCount > 8) bomberCount = 8;
			maxSpeed = round / 2;
			if (maxSpeed > 5) maxSpeed = 5;
			minSpeed = maxSpeed / 2;
			int bomberInterval = 30000 / bomberCount;
			bomberWaves.configure(bomberCount, maxSpeed, minSpeed, bomberInterval);
		} else {
			// A zero count is passed with unit speeds and interval instead of computed values,
			// which avoids dividing by a non-positive count.
			bomberWaves.configure(0, 1, 1, 1);
		}

		// Fighters start at round 8 with two, capped at 8; round 8 gives speeds 2 and 1 at
		// interval 15000.
		int fighterCount = (round-7) * 2;
		if (fighterCount > 0) {
			if (fighterCount > 8) fighterCount = 8;
			maxSpeed = round / 3;
			if (maxSpeed > 7) maxSpeed = 7;
			minSpeed = maxSpeed / 2;
			int fighterInterval = 30000 / fighterCount;
			fighterWaves.configure(fighterCount, maxSpeed, minSpeed, fighterInterval);
		} else {
			fighterWaves.configure(0, 1, 1, 1);
		}
	}
	
	private void configureMedium() {
		round++;
		
		float maxSpeed = round / 2;
		if (maxSpeed < 1) maxSpeed = 1;
		if (maxSpeed > 6) maxSpeed = 6;
		float minSpeed = maxSpeed - 2;
		if (minSpeed < 0.8f) minSpeed = 0.8f;
		
		int missileCount = round * 5;
		// Counts under 30 become 35, so rounds 1–5 get 35 missiles (interval 857) while round 6
		// gets 30.
		if (missileCount < 30) missileCount = 35;
		if (missileCount > 70) missileCount = 70;
		int missileInterval = 30000 / missileCount;
		groundWaves.configure(missileCount, maxSpeed, minSpeed, missileInterval);

		// Bombers start at round 3, two more per round up to 8; round 3 gives max speed 1 and min
		// 0.5.
		int bomberCount = (round-2) * 2;
		if (bomberCount > 0) {
			if (bomberCount > 8) bomberCount = 8;
			maxSpeed = round / 3;
			if (maxSpeed > 6) maxSpeed = 6;
			minSpeed = maxSpeed / 2;
			int bomberInterval = 30000 / bomberCount;
			bomberWaves.configure(bomberCount, maxSpeed, minSpeed, bomberInterval);
		} else {
			bomberWaves.configure(0, 1, 1, 1);
		}

		int fighterCount = (round-5) * 2;
		if (fighterCount > 0) {
			if (fighterCount > 8) fighterCount = 8;
			maxSpeed = round / 3;
			if (maxSpeed > 8) maxSpeed = 8;
			minSpeed = maxSpeed / 2;
    		int fighterInterval = 30000 / fighterCount;
    		fighterWaves.configure(fighterCount, maxSpeed, minSpeed, fighterInterval);
		} else {
			fighterWaves.configure(0, 1, 1, 1);
		}
	}
	
	private void configureHard() {
		round++;
		
		float maxSpeed = round / 1;
		if (maxSpeed < 1) maxSpeed = 1;
		if (maxSpeed > 6) maxSpeed = 6;
		float minSpeed = maxSpeed - 2;
		if (minSpeed < 1) minSpeed = 1;
		
		// Rounds 1–2 are raised to 40 missiles, rounds 3–7 keep round*10, and from round 8 on the
		// count is 80 with interval 375.
		int missileCount = round * 10;
		if (missileCount < 30) missileCount = 40;
		if (missileCount > 70) missileCount = 80;
		int missileInterval = 30000 / missileCount;
		groundWaves.configure(missileCount, maxSpeed, minSpeed, missileInterval);

		// Bombers start at round 2, three more per round up to 8; round 2 gives 3 bombers at
		// speeds 1 and 0.5, interval 10000.
		int bomberCount = (round-1) * 3;
		if (bomberCount > 0) {
			if (bomberCount > 8) bomberCount = 8;
			maxSpeed = round / 2;
			if (maxSpeed > 7) maxSpeed = 7;
			minSpeed = maxSpeed / 2;
			int bomberInterval = 30000 / bomberCount;
			bomberWaves.configure(bomberCount, maxSpeed, minSpeed, bomberInterval);
		} else {
			bomberWaves.configure(0, 1, 1, 1);
		}

		int fighterCount = (round-4) * 3;
		if (fighterCount > 0) {
			if (fighterCount > 12) fighterCount = 12;
			maxSpeed = round / 2;
			if (maxSpeed > 8) maxSpeed = 8;
			minSpeed = maxSpeed / 2;
			int fighterInterval = 30000 / fighterCount;
			fighterWaves.configure(fighterCount, maxSpeed, minSpeed, fighterInterval);
		} else {
			fighterWaves.configure(0, 1, 1, 1);
		}
	}
	
	public int getNextRound() {
		// Gives the value startRound will set next, without changing round.
		return round + 1;
	}
	
	public void update(int elapsed, GameState missiles, Building[] buildings, ProjectilePool projPool, GameWorld world, SoundManager sound) {
		groundWaves.update(elapsed, missiles, buildings, sound);
		bomberWaves.update(elapsed, projPool, buildings, world, sound);
		fighterWaves.update(elapsed, projPool, buildings, sound, world);
	}
	
	public void saveState(Bundle bundle) {
		bundle.putInt("round", round);
		bundle.putInt("difficulty", difficulty);
		groundWaves.saveState(bundle);
		bomberWaves.saveState(bundle);
		fighterWaves.saveState(bundle);
	}
	
	public void restoreState(Bundle bundle, Building[] buildings) {
		round = bundle.getInt("round");
		difficulty = bundle.getInt("difficulty");
		groundWaves.restoreState(bundle);
		bomberWaves.restoreState(bundle);
		fighterWaves.restoreState(bundle, buildings);
	}
	
	public void startRound() {
		switch (difficulty) {
		case 0:
			configureEasy();
			break;
		case 1:
			configureMedium();
			break;
		case 2:
			configureHard();
			break;
		}
	}
	
	public void resetRound() {
		round = 0;
	}
	
	public boolean isFinished() {
		if (!groundWaves.isOutOfMissiles()) return false;
		if (!bomberWaves.isDone()) return false;
		if (!fighterWaves.isDone()) return false;
		return true;
	}
}
