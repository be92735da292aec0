/*
 * Draws the menu art across the viewport and keeps two countdowns that start resets each time the
 * menu is entered: a short lock before taps count and an idle timer that tick reports on.
 */
package com.pelsadex.aliensiege;

import android.content.Context;

public class MainMenuScreen {
	private Sprite menuSprite;
	private int displayTime;
	private int idleTime;
	
	public MainMenuScreen(Context ct, ShaderProgram program) {
		menuSprite = new Sprite(1024, 512, program, ct, ct.getResources().getIdentifier("mainmenu", "raw", ct.getPackageName()), 1);
	}
	
	/**
	 * Must run before ticking. It sets a 500 ms touch lock and gives way to the high scores after
	 * 10000 ms left idle.
	 */
	public void start(Context ct, SoundManager sound) {
		displayTime = 500;
		idleTime = 10000;
		sound.playMusic("mainmenusong");
	}
	
	/**
	 * Returns 1 once the idle time has run out. displayTime is clamped at 0 for isFinished.
	 */
	public int tick(int ms) {
		displayTime -= ms;
		if (displayTime < 0) {
			displayTime = 0;
		}
		// Taps do not touch this timer; with 32 ms ticks it is 16 after 312 ticks and goes
		// negative on the 313th, about 10016 ms.
		idleTime -= ms;
		return idleTime < 0 ? 1 : 0;
	}
	
	/**
	 * Touch position is ignored: any tap after the lock starts the game setup.
	 */
	public int isFinished(float x, float y) {
		return displayTime == 0 ? 1 : 0;
	}
	
	public void draw(float[] matrix, Layout viewport) {
		menuSprite.drawFrame(viewport.x, viewport.y, matrix, 0, viewport.width, viewport.height);
	}
}
