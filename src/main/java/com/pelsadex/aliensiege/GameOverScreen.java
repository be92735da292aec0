/*
 * Draws the game-over art with the final score, and holds touches off for a short time. The
 * renderer sets score and timeLeft before switching here. tick counts timeLeft down to 0, and
 * isFinished reports true only then, so an earlier touch is dropped rather than leaving the
 * screen. Text is drawn glyph by glyph from two 32-pixel sprite sheets scaled to the viewport.
 */
package com.pelsadex.aliensiege;

import android.content.Context;

public class GameOverScreen {
	public int timeLeft;
	private Sprite gameOverSprite;
	private Sprite textSprite;
	private Sprite numberSprite;
	public int score;
	
	public GameOverScreen(Context ct, ShaderProgram program) {
		gameOverSprite = new Sprite(1024, 512, program, ct, ct.getResources().getIdentifier("gameover", "raw", ct.getPackageName()), 1);
		numberSprite = new Sprite(32, 32, program, ct, ct.getResources().getIdentifier("numericaltext", "raw", ct.getPackageName()), 26);
		textSprite = new Sprite(32, 32, program, ct, ct.getResources().getIdentifier("textmap", "raw", ct.getPackageName()), 26);
		score = 0;
	}
	
	/**
	 * Letters a..z (codes 97..122 after lowercasing) take text-sheet frames 0..25, digits take
	 * number-sheet frames 0..9 and '%' takes frame 10; any other character leaves a blank. Every
	 * character advances by half the scale, so with center set and scale 48, "Score" spans 5 × 24
	 * = 120 pixels and starts 60 left of x.
	 */
	private void drawText(String text, int x, int y, float[] matrix, int scale, float[] tint, boolean center) {
		float sizeMod = scale / 32.0f;
		int xStart = x;
		int yStart = y;
		if (center) {
			xStart = (int)(x - (text.length() * (16 * sizeMod)) / 2);
		}
		String lowercased = text.toLowerCase();
		for (int i = 0; i < lowercased.length(); i++) {
			if ((byte)(lowercased.charAt(i)) > 96 && (byte)(lowercased.charAt(i)) < 123) {
				textSprite.drawTinted(xStart, yStart, matrix, (byte)(lowercased.charAt(i)) - 97, scale, scale, tint);
				xStart += (16.0f * sizeMod);
			}
			else {
				switch (lowercased.charAt(i)) {
				case '0':
					numberSprite.drawTinted(xStart, yStart, matrix, 0, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				case '1':
					numberSprite.drawTinted(xStart, yStart, matrix, 1, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				case '2':
					numberSprite.drawTinted(xStart, yStart, matrix, 2, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				case '3':
					numberSprite.drawTinted(xStart, yStart, matrix, 3, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				case '4':
					numberSprite.drawTinted(xStart, yStart, matrix, 4, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				case '5':
					numberSprite.drawTinted(xStart, yStart, matrix, 5, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				case '6':
					numberSprite.drawTinted(xStart, yStart, matrix, 6, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				case '7':
					numberSprite.drawTinted(xStart, yStart, matrix, 7, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				case '8':
					numberSprite.drawTinted(xStart, yStart, matrix, 8, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				case '9':
					numberSprite.drawTinted(xStart, yStart, matrix, 9, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				case '%':
					numberSprite.drawTinted(xStart, yStart, matrix, 10, scale, scale, tint);
					xStart += (16.0f * sizeMod);
					break;
				default:
					xStart += (16.0f * sizeMod);
					break;
				}
			}
			
		}
	}
	
	public int tick(int ms) {
		timeLeft -= ms;
		// Clamped so that isFinished's equality test with 0 can succeed.
		if (timeLeft < 0) {
			timeLeft = 0;
		}
		return 0;
	}
	
	public void draw(float[] matrix, Layout viewport) {
		float[] tint = new float[] { 1.0f, 0.0f, 0.0f };
		// Positions are in 1024-wide design units; a 2048-wide viewport gives newScale 2, which
		// puts the label centre 1024 pixels right of viewport.x.
		float newScale = viewport.width * (1.0f / 1024.0f);
		gameOverSprite.drawFrame(viewport.x, viewport.y, matrix, 0, viewport.width, viewport.height);
		drawText("Score", viewport.x + (int)(512 * newScale), viewport.y + (int)(306 * newScale), matrix, (int)(48 * newScale), tint, true);
		drawText(Integer.toString(score), viewport.x + (int)(512 * newScale), viewport.y + (int)(346 * newScale), matrix, (int)(48 * newScale), tint, true);
	}

	public boolean isFinished(Layout layout, float x, float y) {
		return timeLeft == 0;
	}
}
