package com.pelsadex.aliensiege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The world and difficulty setup, reached from the menu, and its purchase pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
	private Host openSetup() {
		Host host = new Host();
		// Runs 2700 before the menu tap, then 1050 after it, so the setup's longest cooldown of
		// 1000 has run out before the first press.
		host.run(2700);
		host.tap(512, 300);
		host.run(1050);
		return host;
	}

	/** A tap, then the setup's cooldown (arrows 1000, buttons 800) runs out. */
	private static void press(Host host, float x, float y) {
		host.tap(x, y);
		host.run(1050);
	}

	/** Boreas, Next, No Thanks on the offer, then Purchase on Boreas' own page. */
	private static void buyBoreas(Host host) {
		press(host, 900, 200);
		press(host, 512, 400);
		press(host, 200, 400);
		press(host, 850, 400);
	}

	private static int page(Host host) {
		// Reads the private menuState by reflection. In these tests 0 is the worlds, 1 the
		// difficulties, 2 a locked world's own page, 4 the bundle offer, and 3 the page Back
		// reaches from the offer on a difficulty.
		return (Integer) Host.field(host.setup(), "menuState");
	}

	@Test
	public void theArrowsCycleWorldsAndDifficultiesAndEasyOnTheFreeWorldStartsABattle() {
		Host host = openSetup();
		// Left and then right come back to the starting world, so that world is eris_, the free
		// one that Easy starts a battle on.
		press(host, 100, 200);
		assertEquals("helios_", host.setup().levelPrefix);
		press(host, 900, 200);
		assertEquals("eris_", host.setup().levelPrefix);
		press(host, 512, 400);
		assertEquals(1, page(host));
		// Left from difficulty 0 wraps to 2, and right from 2 wraps back to 0, so the arrows cycle
		// over three difficulties.
		press(host, 100, 200);
		assertEquals(2, host.setup().difficulty);
		press(host, 900, 200);
		assertEquals(0, host.setup().difficulty);
		// A bare tap rather than press, because the battle screen (10) is read straight away and
		// no later press has to wait out a cooldown.
		host.tap(512, 400);
		assertEquals(10, host.screen());
		assertEquals("level1", host.music());
		// Starting the battle also saves the chosen world and difficulty under these keys.
		assertEquals("eris_", host.saved().getString("setupselectedlevel"));
		assertEquals(0, host.saved().getInt("difficulty"));
	}

	@Test
	public void onALetterboxedScreenATapHitsTheArrowWhereItIsDrawn() {
		Host host = openSetup();
		// On a 2400x1080 surface the drawing is letterboxed, so the left arrow lands at 162,422;
		// the tap has to be mapped the same way to reach it.
		host.view.renderer.onSurfaceChanged(null, 2400, 1080);
		press(host, 162, 422);
		assertEquals("helios_", host.setup().levelPrefix);
	}

	@Test
	public void aLockedWorldOffersTheBundleThenItsOwnPageAndCancelAndBackStepBack() {
		Host host = openSetup();
		press(host, 900, 200);
		press(host, 512, 400);
		assertEquals(4, page(host));
		// On the offer, 200,400 is No Thanks and leads to the world's own page. On that page the
		// same spot is Cancel and leads back to the worlds.
		press(host, 200, 400);
		assertEquals(2, page(host));
		press(host, 200, 400);
		assertEquals(0, page(host));
		press(host, 512, 400);
		// Back steps from the offer to the world's page and then to the worlds, while the screen
		// stays 3, so Back never leaves the setup here.
		host.back();
		assertEquals(2, page(host));
		host.back();
		assertEquals(0, page(host));
		assertEquals(3, host.screen());
	}

	@Test
	public void aLockedDifficultyOffersTheBundleAndBackStepsToTheDifficulties() {
		Host host = openSetup();
		press(host, 512, 400);
		press(host, 900, 200);
		press(host, 512, 400);
		assertEquals(4, page(host));
		host.back();
		assertEquals(3, page(host));
		host.back();
		assertEquals(1, page(host));
		assertEquals(3, host.screen());
	}

	@Test
	public void anUnpaidPurchaseUnlocksNothing() {
		Host host = openSetup();
		buyBoreas(host);
		ShadowActivity activity = shadowOf(host.controller.get());
		Intent page = activity.getNextStartedActivityForResult().intent;
		assertEquals("boreas_world", page.getStringExtra("sku"));
		activity.receiveResult(page, Activity.RESULT_CANCELED, null);
		assertFalse(host.setup().purchases.boreasUnlocked);
		press(host, 512, 400);
		assertEquals(4, page(host));
	}

	@Test
	public void aPaidWorldUnlocksThatWorldAndTheOfferIsNoLongerShown() {
		Host host = openSetup();
		buyBoreas(host);
		// Only boreas_world is paid for, so Amun stays locked.
		pay(host, "boreas_world");
		assertTrue(host.setup().purchases.boreasUnlocked);
		assertFalse(host.setup().purchases.amunUnlocked);
		// Boreas now opens the difficulties. The next world is still locked, but its Next goes
		// straight to its own page (2) and skips the offer.
		press(host, 512, 400);
		assertEquals(1, page(host));
		host.back();
		press(host, 900, 200);
		press(host, 512, 400);
		assertEquals(2, page(host));
	}

	@Test
	public void theBundleUnlocksEverythingAgainInANewActivity() {
		Host host = openSetup();
		press(host, 900, 200);
		press(host, 512, 400);
		// On the offer, 850,400 buys the bundle, which is sold as eris_world.
		press(host, 850, 400);
		pay(host, "eris_world");
		assertTrue(host.setup().purchases.hardDifficulty && host.setup().purchases.hekUnlocked);
		// Tearing down the activity means the second host must get its unlocks back from what was
		// paid, not from the old setup's fields.
		host.controller.pause().stop().destroy();

		host = openSetup();
		PurchaseManager purchases = host.setup().purchases;
		assertTrue(purchases.boreasUnlocked && purchases.amunUnlocked && purchases.hekUnlocked);
		assertTrue(purchases.mediumDifficulty && purchases.hardDifficulty && purchases.erisUnlocked);
		// Left to helios_, Next, left to Hard (2), then start.
		press(host, 100, 200);
		press(host, 512, 400);
		press(host, 100, 200);
		host.tap(512, 400);
		assertEquals(10, host.screen());
		assertEquals("helios_", host.saved().getString("setupselectedlevel"));
		assertEquals("level4", host.music());
		assertEquals(2, host.saved().getInt("difficulty"));
	}

	/** The store's purchase page answers paid for the product it was opened for. */
	private static void pay(Host host, String sku) {
		ShadowActivity activity = shadowOf(host.controller.get());
		Intent page = activity.getNextStartedActivityForResult().intent;
		assertEquals(sku, page.getStringExtra("sku"));
		// Paid only counts when the result's data names the same sku that the page was opened for.
		activity.receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("sku", sku));
	}
}
