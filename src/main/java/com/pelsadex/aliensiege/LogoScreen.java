/*
 * Stretches the single logo frame over the whole viewport and counts down a 2000 ms timer that the
 * renderer polls through tick each frame.
 */
package com.pelsadex.aliensiege;

import android.content.Context;

public class LogoScreen {
	private Sprite logoSprite;
	private int timeLeft;
	
	public LogoScreen(Context ct, ShaderProgram program) {
		logoSprite = new Sprite(1024, 512, program, ct, ct.getResources().getIdentifier("logo", "raw", ct.getPackageName()), 1);
		timeLeft = 2000;
	}
	
	/**
	 * Returns 1 once the logo has shown for 2000 ms; the renderer then starts the menu.
	 */
	public int tick(int ms) {
		timeLeft -= ms;
		// Strictly below zero: with 32 ms ticks the value is still 16 after 62 ticks and reaches
		// -16 on the 63rd, at 2016 ms.
		return timeLeft < 0 ? 1 : 0;
	}
	
	public void draw(float[] matrix, Layout viewport) {
		logoSprite.drawFrame(viewport.x, viewport.y, matrix, 0, viewport.width, viewport.height);
	}
}
