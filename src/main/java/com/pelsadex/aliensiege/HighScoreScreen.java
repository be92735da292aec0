/*
 * Shows the high-score art with up to five scores, and returns to the menu on a timer. start
 * begins the music and sets two countdowns. displayTime lasts 500 ms, during which isFinished
 * reports 0 so an early touch does not leave. musicTime lasts 5000 ms, after which tick reports 1
 * and the renderer switches back to the menu. Text is drawn glyph by glyph as on the game-over
 * screen, here with an alpha value.
 */
package com.pelsadex.aliensiege;

import android.content.Context;

public class HighScoreScreen {
	private Sprite titleSprite;
	private Sprite textSprite;
	private Sprite numberSprite;
	private int displayTime;
	private int musicTime;
	
	public HighScoreScreen(Context ct, ShaderProgram program) {
		titleSprite = new Sprite(1024, 512, program, ct, ct.getResources().getIdentifier("highscores", "raw", ct.getPackageName()), 1);
		numberSprite = new Sprite(32, 32, program, ct, ct.getResources().getIdentifier("numericaltext", "raw", ct.getPackageName()), 26);
		textSprite = new Sprite(32, 32, program, ct, ct.getResources().getIdentifier("textmap", "raw", ct.getPackageName()), 26);
	}
	
	/**
	 * Letters a..z map to text-sheet frames 0..25, digits to number-sheet frames 0..9 and '%' to
	 * frame 10; other characters only advance. Each glyph advances half the scale, so centring a
	 * 4-digit score at scale 32 spans 64 pixels and starts 32 left of x.
	 */
	private void drawText(String text, int x, int y, float[] matrix, int scale, float[] tint, boolean center, float alpha) {
		float sizeMod = scale / 32.0f;
		int xStart = x;
		int yStart = y;
		if (center) {
			xStart = (int)(x - (text.length() * (16 * sizeMod)) / 2);
		}
		String lowercased = text.toLowerCase();
		for (int i = 0; i < lowercased.length(); i++) {
			if ((byte)(lowercased.charAt(i)) > 96 && (byte)(lowercased.charAt(i)) < 123) {
				textSprite.drawTintedAlpha(xStart, yStart, matrix, (byte)(lowercased.charAt(i)) - 97, scale, scale, tint, alpha);
				xStart += (16.0f * sizeMod);
			}
			else {
				switch (lowercased.charAt(i)) {
				case '0':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 0, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				case '1':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 1, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				case '2':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 2, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				case '3':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 3, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				case '4':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 4, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				case '5':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 5, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				case '6':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 6, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				case '7':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 7, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				case '8':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 8, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				case '9':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 9, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				case '%':
					numberSprite.drawTintedAlpha(xStart, yStart, matrix, 10, scale, scale, tint, alpha);
					xStart += (16.0f * sizeMod);
					break;
				default:
					xStart += (16.0f * sizeMod);
					break;
				}
			}
			
		}
	}
	
	public int isFinished(float x, float y) {
		return displayTime == 0 ? 1 : 0;
	}
	
	public int tick(int ms) {
		int finished = 0;
		displayTime -= ms;
		if (displayTime < 0) {
			displayTime = 0;
		}
		// musicTime is not clamped, so once it goes negative, every later tick returns 1.
		musicTime -= ms;
		if (musicTime < 0) {
			finished = 1;
		}
		return finished;
	}
	
	public void start(Context ct, SoundManager sound) {
		displayTime = 500;
		sound.playMusic("mainmenusong");
		musicTime = 5000;
	}
	
	public void draw(float[] matrix, Layout viewport, HighScores scores) {
		titleSprite.drawFrame(viewport.x, viewport.y, matrix, 0, viewport.width, viewport.height);
		float newScale = viewport.width * (1.0f / 1024.0f);
		float[] tint = { 1.0f, 1.0f, 0.0f };
		// Reads the first five scores, and a zero entry is skipped, leaving its row empty. Rows
		// are 50 design units apart starting at 150, so the third row sits at 250 × newScale below
		// viewport.y, with its rank left-aligned at 150 and its score centred on 800.
		for (int i = 0; i < 5; i++) {
			if (scores.scores[i] == 0) {
				continue;
			}
			drawText(Integer.toString(i + 1), viewport.x + (int)(150 * newScale), viewport.y + (int)((i * 50 + 150) * newScale), matrix, (int)(32 * newScale), tint, false, 1.0f);
			drawText(Integer.toString(scores.scores[i]), viewport.x + (int)(800 * newScale), viewport.y + (int)((i * 50 + 150) * newScale), matrix, (int)(32 * newScale), tint, true, 1.0f);
		}
	}
}
