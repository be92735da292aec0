/*
 * Covers the screens before a battle through Host: the logo's timed hand-over to the menu and its
 * music, a fresh start after recreation, the menu's touch lock and idle timer, back handling and
 * the options menu. Screens are read from the renderer's state field.
 */
package com.pelsadex.aliensiege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void startsOnTheLogoThenReachesTheMenuWithItsMusic() {
		// The first activity of a JVM takes seconds to build, and the logo's clock runs from onCreate.
		new Host().controller.pause().stop().destroy();
		Host host = new Host();
		assertEquals(1, host.screen());
		assertNull(host.music());
		// 2100 ms passes the logo's 2000 ms countdown by about three frames.
		host.run(2100);
		assertEquals(0, host.screen());
		assertEquals("mainmenusong", host.music());
	}

	@Test
	public void recreatedAtTheMenuItStartsAfreshWithTheLogoThenTheMenu() {
		Host before = new Host();
		before.run(2100);
		// At the menu the saved bundle holds no gamestate, so GameView passes null and the
		// renderer starts again at the logo.
		Host host = new Host(before.saved());
		assertEquals(1, host.screen());
		host.run(2100);
		assertEquals(0, host.screen());
		assertEquals("mainmenusong", host.music());
	}

	@Test
	public void aTapAtTheMenuOpensTheWorldSetup() {
		Host host = new Host();
		host.run(2700);
		host.tap(512, 300);
		assertEquals(3, host.screen());
	}

	@Test
	public void aTapInTheMenuTouchLockIsSwallowed() {
		Host host = new Host();
		// Frames are drawn until the menu is up, so the next tap lands inside the 500 ms lock that
		// start sets as the menu opens; 600 ms later a tap counts.
		host.run(2000);
		while (host.screen() != 0) host.frame();
		host.tap(512, 300);
		assertEquals(0, host.screen());
		host.run(600);
		host.tap(512, 300);
		assertEquals(3, host.screen());
	}

	@Test
	public void leftIdleTheMenuGivesWayToTheHighScoresWhichReturn() {
		Host host = new Host();
		host.run(2100);
		// 10100 ms runs out the menu's 10000 ms idle timer; the high scores then hand back to the
		// menu within 5100 ms.
		host.run(10100);
		assertEquals(4, host.screen());
		host.run(5100);
		assertEquals(0, host.screen());
	}

	@Test
	public void backInTheSetupStepsBackAndBackAtTheMenuFinishes() {
		Host host = new Host();
		host.run(2700);
		host.tap(512, 300);
		// Back in the setup returns to the menu without finishing; only back at the menu finishes
		// the activity.
		host.back();
		assertFalse(host.finished());
		assertEquals(0, host.screen());
		host.back();
		assertTrue(host.finished());
	}

	@Test
	public void theOptionsMenuInflates() {
		Host host = new Host();
		RoboMenu menu = new RoboMenu(host.controller.get());
		assertTrue(host.controller.get().onCreateOptionsMenu(menu));
		// Inflating succeeds, and the menu has no items.
		assertEquals(0, menu.size());
	}
}
