/*
 * Drives the game from the GL thread as a state machine over its screens: 1 is LogoScreen, 0
 * MainMenuScreen, 3 ChallengeScreen, 10 a BattleScreen, 2 GameOverScreen and 4 HighScoreScreen. In
 * each frame, onDrawFrame runs updateLogic, which steps the current screen in fixed 32 ms slices
 * and then offers at most one pending touch, and then draws that state's screen. onSurfaceChanged
 * must run before drawing, since it builds the projection and the 2:1 viewport that every screen
 * lays out in. A running battle is saved through saveState and rebuilt by restoreGame.
 */
package com.pelsadex.aliensiege;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
	private int state;
	private Context context;
	private BattleScreen gameScene;
	private MainMenuScreen menuScreen;
	private LogoScreen loadingScreen;
	private GameOverScreen gameOverScreen;
	private PurchaseManager activityBridge;
	private HighScoreScreen highScoresScreen;
	private ChallengeScreen challengeScreen;
	private Sprite saucerSprite;
	private HighScores scoreStore;
	private ShaderProgram shaderProgram;
	private SoundManager soundPlayer;
	private float[] projection;
	private int viewWidth, viewHeight;
	private Layout viewport;
	private Vec2 touchPoint;
	/**
	 * Set by setTouch and cleared once a screen has used the touch; while it is set, the same
	 * point is offered again each frame.
	 */
	private boolean touchPending;
	private long lastFrameTime = System.currentTimeMillis();
	private Bundle savedState;

	public GameRenderer(Context ct, SharedPreferences pref, Activity activity, Bundle bundle) {
		context = ct;
		state = 1;
		savedState = bundle;
		scoreStore = new HighScores(pref);
		activityBridge = new PurchaseManager(ct, activity);
	}
	
	/**
	 * Called from onSurfaceCreated, because compiling the shader needs a current GL context.
	 * restoreGame must run last, since it uses challengeScreen and shaderProgram. The sound manager
	 * is made once and kept when the surface is made again, since it holds the playing music.
	 */
	private void init(Context ct, Bundle bundle) {
		if (soundPlayer == null) soundPlayer = new SoundManager(ct);
		shaderProgram = new ShaderProgram("uniform mat4 u_Position; uniform mat4 u_View; attribute vec3 a_Position; attribute vec2 a_TexturePosition; varying vec2 vTextureCoord; void main() { gl_Position = u_View * u_Position * vec4(a_Position, 1); vTextureCoord = a_TexturePosition; }",
				"precision mediump float; varying vec2 vTextureCoord; uniform float u_Transparency; uniform sampler2D uSampler; uniform vec3 u_ColorMod; void main(){ vec4 color = texture2D(uSampler, vec2(vTextureCoord.s, vTextureCoord.t)); color = color * vec4(u_ColorMod.x, u_ColorMod.y, u_ColorMod.z, u_Transparency); gl_FragColor = color; }");
		saucerSprite = new Sprite(64, 64, shaderProgram, ct, ct.getResources().getIdentifier("saucer", "raw", ct.getPackageName()), 2);
		menuScreen = new MainMenuScreen(ct, shaderProgram);
		loadingScreen = new LogoScreen(ct, shaderProgram);
		gameOverScreen = new GameOverScreen(ct, shaderProgram);
		challengeScreen = new ChallengeScreen(ct, shaderProgram, activityBridge);
		highScoresScreen = new HighScoreScreen(ct, shaderProgram);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		restoreGame(bundle);
	}
	
	/**
	 * Runs whole 32 ms steps until the elapsed time is used up. If 70 ms have passed, steps run at
	 * 70, 38 and 6, leaving -26, so lastFrameTime is set 26 ms ahead and the next frame's delta is
	 * shortened by that much. With no time elapsed, no step runs.
	 */
	public void updateLogic() {
		long now = System.currentTimeMillis();
		long deltaTime = now - lastFrameTime;
		while (deltaTime > 0) {
			switch (state) {
			case 10:
				// When the battle reports it is over, the score goes to the game-over screen and
				// to the high-score store, and timeLeft 500 keeps game over from taking a touch
				// for 500 ms.
				if (!gameScene.advance(32)) {
					gameOverScreen.score = gameScene.player.score;
					gameOverScreen.timeLeft = 500;
					scoreStore.addScore(gameScene.player.score);
					state = 2;
					soundPlayer.playMusic("gameoversong");
				}
				break;
			case 0:
				if (menuScreen.tick(32) == 1) {
					state = 4;
					highScoresScreen.start(context, soundPlayer);
				}
				break;
			case 2:
				gameOverScreen.tick(32);
				break;
			case 1:
				if (loadingScreen.tick(32) == 1) {
					state = 0;
					menuScreen.start(context, soundPlayer);
				}
				break;
			case 3:
				challengeScreen.tick(32);
				break;
			case 4:
				// The high-score screen returns 1 once its music time has run out, which brings
				// back the menu.
				if (highScoresScreen.tick(32) == 1) {
					state = 0;
					menuScreen.start(context, soundPlayer);
				}
				break;
			}
			deltaTime -= 32;
		}
		lastFrameTime = now - deltaTime;
		processTouch();
	}
	
	public void setTouch(float x, float y) {
		touchPoint = new Vec2(x, y);
		touchPending = true;
	}
	
	/**
	 * Rebuilds the saved battle. challengeScreen.restoreState runs first because setLayout, load
	 * and begin read the level settings it restores, and the battle's own state is applied after
	 * begin. The battle starts paused. A null bundle leaves state unchanged.
	 */
	public void restoreGame(Bundle bundle) {
		if (bundle != null) {
			challengeScreen.restoreState(bundle);
			float[] color = new float[] { 1.0f, 0.0f, 0.0f };
			gameScene = new BattleScreen();
			gameScene.setLayout(362, new Vec2(218.0f, 109.0f), new Vec2(400.0f, 200.0f), 5, 100, challengeScreen.levelColor, challengeScreen.levelAccent);
			gameScene.load(challengeScreen.levelPrefix, context, shaderProgram, soundPlayer, challengeScreen.musicName);
			gameScene.begin(color, challengeScreen.difficulty);
			gameScene.restoreState(bundle);
			state = 10;
			gameScene.pause();
		}
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return activityBridge == null ? false : activityBridge.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Each branch decides whether the touch is consumed. In a battle it is kept, and retried next
	 * frame, until onTouch returns 1. On the menu, a result other than 0 or 1 also keeps it. The
	 * other screens always clear it.
	 */
	public void processTouch() {
		float[] color = null;
		if (touchPending) {
			switch (state) {
			case 10:
				if (gameScene.onTouch(viewport, touchPoint.x, touchPoint.y) == 1) {
					touchPending = false;
				}
				break;
			case 0:
				switch (menuScreen.isFinished(touchPoint.x, touchPoint.y)) {
				case 0:
					touchPending = false;
					break;
				case 1:
					state = 3;
					challengeScreen.init();
					touchPending = false;
					break;
				}
				break;
			case 2:
				if (gameOverScreen.isFinished(viewport, touchPoint.x, touchPoint.y)) {
					touchPending = false;
					state = 0;
					menuScreen.start(context, soundPlayer);
				}
				else {
					touchPending = false;
				}
				break;
			case 3:
				// Any non-zero answer from the challenge screen starts a fresh battle built from
				// the settings selected there.
				switch (challengeScreen.onTouch(viewport, touchPoint.x, touchPoint.y)) {
				case 0:
					break;
				default:
					color = new float[] { 1.0f, 0.0f, 0.0f };
					gameScene = new BattleScreen();
					gameScene.setLayout(364, new Vec2(218.0f, 109.0f), new Vec2(400.0f, 200.0f), 5, 100, challengeScreen.levelColor, challengeScreen.levelAccent);
					gameScene.load(challengeScreen.levelPrefix, context, shaderProgram, soundPlayer, challengeScreen.musicName);
					gameScene.begin(color, challengeScreen.difficulty);
					state = 10;
					break;
				}
				touchPending = false;
				break;
			case 4:
				if (highScoresScreen.isFinished(touchPoint.x, touchPoint.y) == 1) {
					touchPending = false;
					state = 0;
					menuScreen.start(context, soundPlayer);
				}
				touchPending = false;
				break;
			}
		}
	}
	
	/**
	 * Only a running battle writes anything: the challenge settings first, then the battle, which
	 * restoreGame reads back in the same order.
	 */
	public void saveState(Bundle bundle) {
		switch (state) {
		case 10:
			challengeScreen.saveState(bundle);
			gameScene.saveState(bundle);
			break;
		}
	}
	
	/**
	 * Returns 1 only from the main menu. Every other state returns 0 and, where its screen allows,
	 * goes back to the menu; a battle leaves only when tryPause returns 1, and the challenge
	 * screen only when goBack returns 1.
	 */
	public int handleBack() {
		switch (state) {
		case 0:
			return 1;
		case 10:
			if (gameScene.tryPause() == 1) {
				touchPending = false;
				state = 0;
				menuScreen.start(context, soundPlayer);
			}
			break;
		case 2:
			touchPending = false;
			state = 0;
			menuScreen.start(context, soundPlayer);
			break;
		case 4:
			touchPending = false;
			state = 0;
			menuScreen.start(context, soundPlayer);
			break;
		case 3:
			if (challengeScreen.goBack() == 1) {
				touchPending = false;
				state = 0;
				menuScreen.start(context, soundPlayer);
			}
			break;
		}
		return 0;
	}
	
	/**
	 * A battle is paused through its scene; states 0, 2, 3 and 4 stop the music, and the logo
	 * state does nothing.
	 */
	public void pause() {
		switch (state) {
		case 0:
			soundPlayer.stopMusic();
			break;
		case 10:
			gameScene.pause();
			break;
		case 2:
			soundPlayer.stopMusic();
			break;
		case 4:
			soundPlayer.stopMusic();
			break;
		case 3:
			soundPlayer.stopMusic();
			break;
		}
	}
	
	/**
	 * Restarts music for states 0, 2, 3 and 4; the battle and logo states are not touched here.
	 */
	public void resume() {
		switch (state) {
		case 0:
			soundPlayer.resumeMusic();
			break;
		case 2:
			soundPlayer.resumeMusic();
			break;
		case 4:
			soundPlayer.resumeMusic();
			break;
		case 3:
			soundPlayer.resumeMusic();
			break;
		}
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		updateLogic();
		switch (state) {
		case 10:
			gameScene.draw(viewport, projection);
			break;
		case 0:
			menuScreen.draw(projection, viewport);
			break;
		case 2:
			gameOverScreen.draw(projection, viewport);
			break;
		case 1:
			loadingScreen.draw(projection, viewport);
			break;
		case 3:
			challengeScreen.draw(projection, viewport);
			break;
		case 4:
			highScoresScreen.draw(projection, viewport, scoreStore);
			break;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		// The projection maps pixels directly, with y = 0 at the top. The viewport is the largest
		// centred 2:1 rectangle, scaled by the smaller of width/1024 and height/512. A 1920×1080
		// surface gives scales 1.875 and 2.109, so the viewport is 1920×960 at (0, 60).
		GLES20.glViewport(0, 0, width, height);
		projection = new float[16];
		Matrix.orthoM(projection, 0, 0.0f, width, height, 0.0f, 0.0f, 1.0f);
		viewWidth = width;
		viewHeight = height;
		float scaleWidth = (float)(width / 1024.0);
		float scaleHeight = (float)(height / 512.0);
		if (scaleWidth > scaleHeight) {
			viewport = new Layout((width - (int)(1024.0f * scaleHeight)) / 2, (height - (int)(512.0f * scaleHeight)) / 2, (int)(1024.0f * scaleHeight), (int)(512.0f * scaleHeight));
		}
		else {
			viewport = new Layout((width - (int)(1024.0f * scaleWidth)) / 2, (height - (int)(512.0f * scaleWidth)) / 2, (int)(1024.0f * scaleWidth), (int)(512.0f * scaleWidth));
		}
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig arg1) {
		GLES20.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
		init(context, savedState);
		// The saved battle is restored with the first surface only.
		savedState = null;
	}

}
