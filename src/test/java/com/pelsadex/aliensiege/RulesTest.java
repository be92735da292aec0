/*
 * Tries the battle's parts one at a time, with no activity or surface: round sizing in
 * WaveManager, read back through saveState; the HighScores table; PlayerStats upgrade levels;
 * Player taps against the turret positions; a saucer hit; and Asteroid spawning. Robolectric
 * supplies the application Context for SoundManager and for the preferences.
 */
package com.pelsadex.aliensiege;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The rules the battle rests on: sizing a round, the high-score table, upgrade levels, firing and
 * what enemies aim at and pay.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/** missiles, gap, saucers, asteroids of the given round. */
	private static int[] round(int difficulty, int round) {
		// Each startRound moves one round on from 0, so round(d, n) calls it n times and reads the
		// figures of round n.
		WaveManager waves = new WaveManager();
		waves.difficulty = difficulty;
		for (int i = 0; i < round; i++) waves.startRound();
		Bundle s = new Bundle();
		waves.saveState(s);
		assertEquals(round, s.getInt("round"));
		return new int[] { s.getInt("airemainingmissiles"), s.getInt("aimissilespawnmax"), s.getInt("airsaucersremaining"), s.getInt("airasteroidsremaining") };
	}

	@Test
	public void eachDifficultySizesItsRounds() {
		// The gap is always 30000 divided by the missile count, cut to int: 30000 / 30 is 1000,
		// 30000 / 35 is 857.14 and saved as 857, and 30000 / 80 is 375. Saucers and asteroids come
		// in later rounds and rise with difficulty.
		assertArrayEquals(new int[] { 30, 1000, 0, 0 }, round(0, 1));
		assertArrayEquals(new int[] { 30, 1000, 1, 0 }, round(0, 4));
		assertArrayEquals(new int[] { 40, 750, 5, 2 }, round(0, 8));
		assertArrayEquals(new int[] { 35, 857, 0, 0 }, round(1, 2));
		assertArrayEquals(new int[] { 30, 1000, 8, 2 }, round(1, 6));
		assertArrayEquals(new int[] { 40, 750, 0, 0 }, round(2, 1));
		assertArrayEquals(new int[] { 80, 375, 8, 12 }, round(2, 8));
		// With difficulty 3, startRound does not move round on from 0.
		WaveManager waves = new WaveManager();
		waves.difficulty = 3;
		waves.startRound();
		assertEquals(0, waves.round);
	}

	@Test
	public void theHighScoreTableKeepsTheTenBestInOrder() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("scores", Context.MODE_PRIVATE);
		// A separate "scores" file keeps this table apart from the game's default preferences.
		HighScores scores = new HighScores(prefs);
		// Eleven values go into ten slots, one of them 0: the smallest kept is 5, so 0 drops out,
		// and the rest are sorted high to low.
		for (int value : new int[] { 50, 30, 40, 0, 5, 6, 7, 8, 9, 10, 11 }) scores.addScore(value);
		assertArrayEquals(new int[] { 50, 40, 30, 11, 10, 9, 8, 7, 6, 5 }, scores.scores);
		// A new HighScores on the same preferences reads the same ten values, so addScore writes
		// through to the file.
		assertArrayEquals(scores.scores, new HighScores(prefs).scores);
	}

	@Test
	public void upgradeLevelsFollowTheScoreAndFlashWhenTheyRise() {
		SoundManager sound = new SoundManager(RuntimeEnvironment.getApplication());
		PlayerStats stats = new PlayerStats();
		// 6500 points gives the same levels BattleTest sees after restoring a score of 6500.
		stats.addScore(6500, sound);
		assertArrayEquals(new int[] { 4, 2, 3, 3, 2 }, new int[] { stats.engineLevel, stats.weaponLevel, stats.hullLevel, stats.shieldLevel, stats.armorLevel });
		assertEquals(1.6f, stats.getEngineMultiplier(), 0.001f);
		// The engine, hull and weapon flashes add up to 3 once their levels have risen.
		assertEquals(1.0f, stats.engineFlash + stats.hullFlash + stats.weaponFlash - 2, 0.001f);
		// A tick of 1 brings engineFlash down to 0.9, and 100 more points raise no level, so it
		// stays there. Adding 3000 raises engine and weapon again and sets their flashes back to
		// 1, while hull keeps 0.9.
		stats.tick(1);
		stats.addScore(100, sound);
		assertEquals(0.9f, stats.engineFlash, 0.001f);
		stats.addScore(3000, sound);
		assertEquals(1.0f, stats.engineFlash, 0.001f);
		assertEquals(0.9f, stats.hullFlash, 0.001f);
		assertEquals(1.0f, stats.weaponFlash, 0.001f);
	}

	@Test
	public void rocketsNeedPowerAndReloadAndTheBlasterFiresAfterASwitch() {
		SoundManager sound = new SoundManager(RuntimeEnvironment.getApplication());
		// Turrets at (341, 409) and (682, 409), the left one being where BattleTest's rocket
		// starts.
		Player player = new Player(new Vec2(341, 409), new Vec2(682, 409), new float[] { 1, 1, 0 });
		Layout screen = new Layout(0, 0, 1024, 512);
		GameState missiles = new GameState();
		ProjectilePool shots = new ProjectilePool();
		// handleTap returns 1 when a shot leaves; a second tap at once returns 0 while turret 0
		// reloads.
		assertEquals(1, player.handleTap(screen, 512, 200, missiles, shots, sound));
		assertEquals(0, player.handleTap(screen, 512, 200, missiles, shots, sound));
		player.tick(1000);
		// After a tick of 1000 the reload is over, but 9 power is too little for a rocket. The
		// blaster, picked by the tap at (700, 420), fires for 5 and leaves 4, the same cost
		// BattleTest sees.
		player.power = 9;
		assertEquals(0, player.handleTap(screen, 512, 200, missiles, shots, sound));
		assertEquals(0, player.handleTap(screen, 700, 420, missiles, shots, sound));
		assertEquals(1, player.handleTap(screen, 512, 200, missiles, shots, sound));
		assertEquals(4, player.power, 0.1f);
		assertEquals(1, shots.playerShots[0].active ? 1 : 0);
	}

	@Test
	public void aTapOnAnOffsetScreenLandsWhereTheTurretIsDrawn() {
		Player player = new Player(new Vec2(341, 409), new Vec2(682, 409), new float[] { 1, 1, 0 });
		// The 2160x1080 screen at x 120 maps back to the 1024x512 layout: (1597 - 120) / 2160 *
		// 1024 is about 700 and 928 / 1080 * 512 about 440, within the right turret's area.
		player.handleTap(new Layout(120, 0, 2160, 1080), 1597, 928, new GameState(), new ProjectilePool(), null);
		assertEquals(1, player.activeTurret);
	}

	@Test
	public void aShotDownSaucerPaysItsScore() {
		SoundManager sound = new SoundManager(RuntimeEnvironment.getApplication());
		Player player = new Player(new Vec2(341, 409), new Vec2(682, 409), new float[] { 1, 1, 0 });
		SaucerSpawner spawner = new SaucerSpawner();
		ProjectilePool shots = new ProjectilePool();
		GameWorld world = new GameWorld();
		spawner.configure(1, 2, 1, 1000);
		// One update of 1 with no buildings puts saucer 0 in play.
		spawner.update(1, shots, new Building[0], world, sound);
		// Fired 21 pixels right and down from the saucer's location, with player as the shot's
		// owner.
		shots.firePlayerShot(spawner.saucers[0].location.add(new Vec2(21, 21)), new Vec2(512, 0), 5, player);
		spawner.resolveCollisions(shots, world, sound);
		assertFalse(spawner.saucers[0].active);
		// The saucer's 100 goes to the player given when the shot was fired.
		assertEquals(100, player.score);
	}

	@Test
	public void noAsteroidComesWhileNoBuildingHasAWholePointOfHealth() throws Exception {
		Building[] buildings = new Building[3];
		for (int i = 0; i < buildings.length; i++) buildings[i] = new Building(new Vec2(70 + 341 * i, 364), new Vec2(200, 100), 0, 0, i);
		// 0.5 is under a whole point, so no building qualifies as a target.
		buildings[0].health = 0.5f;
		buildings[1].health = 0;
		buildings[2].health = 0;
		Asteroid asteroid = new Asteroid();
		// Spawning runs on a daemon thread under a 10 s limit, so a spawn that never returns fails
		// the test instead of hanging it.
		FutureTask<Boolean> spawn = new FutureTask<>(() -> {
			asteroid.spawn(2, buildings);
			return asteroid.active;
		});
		Thread thread = new Thread(spawn);
		thread.setDaemon(true);
		thread.start();
		assertFalse(spawn.get(10, TimeUnit.SECONDS));
	}
}
