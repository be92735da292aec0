/*
 * Runs whole battles through Host. Each test reaches a battle, reads its figures from the bundle
 * the activity saves, edits keys in that bundle to set up a case and writes it back through
 * restoreState. It then advances the BattleScreen in 32 ms steps or taps the view, and reads the
 * saved bundle again. Keys carry an index from 0, as in em0posx or building2shield, and a key left
 * out reads back as 0 or false.
 */
package com.pelsadex.aliensiege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A battle on Eris, easy, reached from the menu. Its figures are read from what the activity
 * saves; set-ups are written into that bundle and restored into the running battle.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	/**
	 * startBattle stops in the instruction pages at gamestate 6; the tap at x 300 leaves them, as
	 * the first test shows, so the host returned holds a running battle.
	 */
	private Host battle() {
		Host host = new Host();
		host.startBattle();
		host.tap(300, 400);
		return host;
	}

	/** An enemy missile at x, y moving down by moveY a step, aimed at building b. */
	private static void enemyMissile(Bundle s, float x, float y, float moveY, int b) {
		s.putBoolean("em0active", true);
		s.putFloat("em0posx", x);
		s.putFloat("em0posy", y);
		s.putFloat("em0movey", moveY);
		s.putFloat("em0desty", 473);
		s.putInt("em0buildingindex", b);
	}

	/** A saucer worth 100 hovering at x, y, about to fire. */
	private static void hoveringSaucer(Bundle s, float x, float y) {
		s.putBoolean("aisaucer0active", true);
		s.putInt("aisaucer0score", 100);
		s.putFloat("aisaucer0posx", x);
		s.putFloat("aisaucer0posy", y);
		s.putFloat("aisaucer0destx", x);
		s.putFloat("aisaucer0desty", y);
		s.putInt("aisaucer0bobbing", 1);
		s.putFloat("aisaucer0speed", 1);
		s.putFloat("aisaucer0movey", 1);
		s.putInt("aisaucer0firerate", 2000);
	}

	/** Two buildings down, the third at 10 with an enemy missile about to hit it. */
	private static Bundle lastBuildingAboutToFall(Host host) {
		Bundle s = host.saved();
		s.putInt("roundtimeout", 0);
		s.putFloat("building0shield", 0);
		s.putFloat("building1shield", 0);
		s.putFloat("building2shield", 10);
		enemyMissile(s, 861, 400, 1, 2);
		return s;
	}

	@Test
	public void theTutorialPagesOnWithNextAndEndsWithSkip() {
		Host host = new Host();
		host.startBattle();
		// After startBattle, taps page the instructions instead of firing.
		assertEquals(6, host.saved().getInt("gamestate"));
		// Together these two taps move instructionindex from 0 to 1; each later tap here follows
		// 600 ms of drawn frames.
		host.tap(770, 400);
		host.tap(770, 400);
		assertEquals(1, host.saved().getInt("instructionindex"));
		host.run(600);
		host.tap(770, 400);
		assertEquals(2, host.saved().getInt("instructionindex"));
		host.run(600);
		// A tap at x 300, left of the 770 taps, leaves the pages: gamestate 0 with
		// instructionindex -1.
		host.tap(300, 400);
		assertEquals(0, host.saved().getInt("gamestate"));
		assertEquals(-1, host.saved().getInt("instructionindex"));
	}

	@Test
	public void aTapFiresARocketFromTheLeftTurretAndTheRightTurretSwitchesToTheBlaster() {
		Host host = battle();
		// With turret 0 active, the rocket starts at x 341, the left turret position that
		// RulesTest gives its Player, and costs about 10 power.
		host.tap(512, 200);
		Bundle s = host.saved();
		assertTrue(s.getBoolean("pm0active"));
		assertEquals(341, s.getFloat("pm0startx"), 0);
		assertEquals(90, s.getFloat("currentpower"), 1);
		// A tap at (700, 420) only picks turret 1. The next aimed tap then fires a pp0 shot rather
		// than a second pm rocket, for about 5 power, 90 down to 85.
		host.tap(700, 420);
		host.tap(512, 200);
		s = host.saved();
		assertEquals(1, s.getInt("activeturret"));
		assertTrue(s.getBoolean("pp0active"));
		assertFalse(s.getBoolean("pm1active"));
		assertEquals(85, s.getFloat("currentpower"), 1);
	}

	@Test
	public void aRocketsBlastDestroysAnEnemyMissileAndScores() {
		Host host = battle();
		Bundle s = host.saved();
		// moveY 0 holds the missile at the tap point, so the rocket's blast has to reach it where
		// it stands.
		enemyMissile(s, 512, 200, 0, 1);
		host.battle().restoreState(s);
		host.tap(512, 200);
		// 2500 ms of steps lets the rocket fly from the turret and burst; the missile pays 50.
		Host.advance(host.battle(), 2500);
		s = host.saved();
		assertFalse(s.getBoolean("em0active"));
		assertEquals(50, s.getInt("score"));
	}

	@Test
	public void aClearedRoundPaysTheDefenderBonusAndStartsTheNextRound() {
		Host host = battle();
		Bundle s = host.saved();
		// Round 1 with nothing left to launch and building 2 at 0; one 32 ms step then pays the
		// 500 checked below.
		s.putInt("roundtimeout", 0);
		s.putInt("round", 1);
		s.putInt("airemainingmissiles", 0);
		s.putFloat("building2shield", 0);
		BattleScreen battle = host.battle();
		battle.restoreState(s);
		battle.advance(32);
		assertEquals(500, host.saved().getInt("score"));
		// 5000 ms of steps carries the battle into round 2, and the score is still 500, so the
		// bonus is not paid a second time.
		Host.advance(battle, 5000);
		s = host.saved();
		assertEquals(2, s.getInt("round"));
		// 30000 / 30 is 1000, the same gap that RulesTest finds for 30 missiles.
		assertEquals(30000 / 30, s.getInt("aimissilespawnmax"));
		assertEquals(500, s.getInt("score"));
	}

	@Test
	public void losingTheLastBuildingEndsTheBattleAndRecordsTheScore() {
		Host host = battle();
		Bundle s = lastBuildingAboutToFall(host);
		s.putInt("score", 1234);
		BattleScreen battle = host.battle();
		battle.restoreState(s);
		// Two 32 ms steps are enough for the missile to bring down the last building and move the
		// battle to gamestate 2.
		Host.advance(battle, 64);
		assertEquals(2, host.saved().getInt("gamestate"));
		// 5100 ms of steps runs out the battle's closing phase, and the frames drawn in run(600)
		// let the renderer switch to game over, state 2.
		Host.advance(battle, 5100);
		host.run(600);
		assertEquals(2, host.screen());
		// The score lands in slot score0 of the default preferences, the top of the high-score
		// table.
		assertEquals(1234, PreferenceManager.getDefaultSharedPreferences(host.controller.get()).getInt("score0", 0));
		assertEquals(1234, ((GameOverScreen) Host.field(host.view.renderer, "gameOverScreen")).score);
		assertEquals("gameoversong", host.music());
		// A tap at game over goes back to the menu, state 0.
		host.tap(512, 300);
		assertEquals(0, host.screen());
	}

	@Test
	public void theBattleEndsWhenTheLastBuildingFallsWhileASaucerIsAboutToFire() throws Exception {
		Host host = battle();
		Bundle s = lastBuildingAboutToFall(host);
		hoveringSaucer(s, 500, 200);
		BattleScreen battle = host.battle();
		battle.restoreState(s);
		// The steps run on a daemon thread under a 20 s limit, so if advance never returns the
		// test fails on the timeout and the JVM can still exit.
		FutureTask<Boolean> ends = new FutureTask<>(() -> {
			for (int t = 0; t < 6000; t += 32) {
				// advance returns false once the battle is over; 6000 ms of steps is the budget
				// for that.
				if (!battle.advance(32)) return true;
			}
			return false;
		});
		Thread steps = new Thread(ends);
		steps.setDaemon(true);
		steps.start();
		assertTrue(ends.get(20, TimeUnit.SECONDS));
	}

	@Test
	public void pausingTheActivityPausesTheBattleAndATapResumesIt() {
		Host host = battle();
		// Pausing the activity reaches GameView.onPause and the renderer, which puts the battle at
		// gamestate 5; resuming and drawing a frame leaves it there, and only a tap starts it
		// again.
		host.controller.pause();
		assertEquals(5, host.saved().getInt("gamestate"));
		host.controller.resume();
		host.frame();
		assertEquals(5, host.saved().getInt("gamestate"));
		host.tap(512, 200);
		assertEquals(0, host.saved().getInt("gamestate"));
	}

	@Test
	public void backPausesTheBattleAndBackAgainReturnsToTheMenu() {
		Host host = battle();
		// The first back moves the battle to gamestate 5 without finishing the activity; the
		// second leaves the battle, so the saved bundle has no gamestate at all.
		host.back();
		assertEquals(5, host.saved().getInt("gamestate"));
		assertFalse(host.finished());
		host.back();
		assertFalse(host.saved().containsKey("gamestate"));
		assertEquals(0, host.screen());
		assertEquals("mainmenusong", host.music());
		assertFalse(host.finished());
	}

	@Test
	public void aRunningBattleSurvivesTheActivityBeingRecreated() {
		Host host = battle();
		Bundle s = host.saved();
		s.putInt("round", 3);
		s.putInt("score", 777);
		s.putFloat("building1shield", 40);
		host.battle().restoreState(s);
		host.controller.recreate();
		host.surface();
		s = host.saved();
		assertEquals(10, host.screen());
		// The battle comes back paused at gamestate 5, with its edited round, score and shield;
		// building 0 keeps the 100 it had.
		assertEquals(5, s.getInt("gamestate"));
		assertEquals(3, s.getInt("round"));
		assertEquals(777, s.getInt("score"));
		assertEquals(40, s.getFloat("building1shield"), 1);
		assertEquals(100, s.getFloat("building0shield"), 0);
		host.tap(512, 200);
		assertEquals(0, host.saved().getInt("gamestate"));
		// Once play resumes, the battle's track is level1.
		assertEquals("level1", host.music());
	}

	@Test
	public void aSurfaceMadeAgainAfterAPauseKeepsTheScreenAndItsMusic() {
		Host host = battle();
		Bundle s = host.saved();
		// The first activity is torn down before a second Host is built from the bundle it saved.
		host.controller.pause().stop().destroy();
		Host restored = new Host(s);
		// The restored battle is paused, so a single back returns to the menu.
		restored.back();
		assertEquals(0, restored.screen());
		restored.controller.pause().resume();
		// A second onSurfaceCreated on the same renderer must leave both the screen and the menu
		// track as they were.
		restored.view.renderer.onSurfaceCreated(null, null);
		assertEquals(0, restored.screen());
		assertEquals("mainmenusong", restored.music());
		// After a pause no track is playing, which music() reports as null.
		restored.controller.pause();
		assertEquals(null, restored.music());
	}

	@Test
	public void aRestoredBattleKeepsItsUpgradesAndItsBlastAndBlasterShotStillPay() {
		Host host = battle();
		Bundle s = host.saved();
		// 6500 points gives the upgrade levels checked below, the same ones RulesTest's
		// PlayerStats reaches with addScore(6500).
		s.putInt("score", 6500);
		s.putInt("roundtimeout", 5000);
		// ex0 is a blast of size 60 at (512, 200) with the missile just above it; pp0 is a shot
		// rising 5 a step from (821, 262) toward the saucer at (800, 220).
		s.putInt("ex0score", 50);
		s.putInt("ex0size", 60);
		s.putFloat("ex0posx", 512);
		s.putFloat("ex0posy", 200);
		enemyMissile(s, 512, 185, 1, 1);
		hoveringSaucer(s, 800, 220);
		s.putBoolean("pp0active", true);
		s.putFloat("pp0posx", 821);
		s.putFloat("pp0posy", 262);
		s.putFloat("pp0movey", -5);
		host.controller.pause().stop().destroy();
		Host restored = new Host(s);
		PlayerStats stats = restored.battle().player.stats;
		assertEquals(4, stats.engineLevel);
		assertEquals(2, stats.weaponLevel);
		assertEquals(3, stats.hullLevel);
		restored.tap(512, 200);
		Host.advance(restored.battle(), 320);
		s = restored.saved();
		assertFalse(s.getBoolean("em0active"));
		assertFalse(s.getBoolean("aisaucer0active"));
		// 6650 is 6500 plus 50 for the missile and 100 for the saucer, so both the restored blast
		// and the restored shot paid.
		assertEquals(6650, s.getInt("score"));
	}
}
