/*
 * Drives MainActivity by hand through a Robolectric ActivityController. surface() finds the
 * GameView and calls the renderer's surface callbacks itself, and frame() draws once and then
 * drains the main looper. tap, back and run all end in frames, so the renderer has acted before
 * the caller reads anything. State is read back either by saving the instance state or through
 * reflection on the renderer's private fields, whose names are written here as strings.
 */
package com.pelsadex.aliensiege;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Plays the Android host's part for the game under Robolectric: it builds MainActivity, gives the
 * renderer its surface (1024x512) and draws a frame every 32 ms of real time, as a GLSurfaceView
 * would on a device. Taps go to the GameView as touch events and back presses to the activity.
 */
class Host {
	final ActivityController<MainActivity> controller;
	GameView view;

	Host() {
		this(null);
	}

	Host(Bundle saved) {
		// Gives every MediaPlayer source default media info, so the shadow player accepts the
		// game's tracks and plays them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(MainActivity.class);
		// setup runs create, start, postCreate, resume and visible; setup(saved) also hands the
		// bundle to onCreate and onRestoreInstanceState.
		if (saved == null) controller.setup();
		else controller.setup(saved);
		surface();
	}

	/** A new surface for the activity's view: the renderer sets up GL and restores a saved battle. */
	void surface() {
		// Expects the GameView as the first child of the content view.
		view = (GameView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// No GLSurfaceView thread runs here, so the callbacks get null GL arguments; 1024x512 is
		// the size every tap coordinate in these tests assumes.
		view.renderer.onSurfaceCreated(null, null);
		view.renderer.onSurfaceChanged(null, 1024, 512);
		frame();
	}

	void frame() {
		view.renderer.onDrawFrame(null);
		// Runs whatever the frame posted to the main looper, such as finishing the activity, so
		// its effects are seen on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws a frame every 32 ms for about ms milliseconds of real time. */
	void run(int ms) {
		// Paced by the wall clock because the game's timers follow real time: run(600) draws about
		// 18 frames, fewer if frames are slow.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(32);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			frame();
		}
	}

	void tap(float x, float y) {
		// Down time and event time 0 and meta state 0; only ACTION_DOWN is sent, the one action
		// GameView passes on.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
	}

	void back() {
		controller.get().onBackPressed();
		frame();
	}

	/** What the activity saves: a running battle's figures, or nothing. */
	Bundle saved() {
		Bundle bundle = new Bundle();
		// Goes through the activity's onSaveInstanceState and so reaches GameView.saveState and
		// the renderer.
		controller.saveInstanceState(bundle);
		return bundle;
	}

	boolean finished() {
		return controller.get().isFinishing();
	}

	/** From the logo past the menu's touch lock, through the menu and the setup (Eris, easy) into the battle's tutorial. */
	void startBattle() {
		// 2700 ms passes the 2000 ms logo and the menu's 500 ms touch lock before the first tap.
		run(2700);
		tap(512, 300);
		run(1050);
		tap(512, 400);
		run(850);
		tap(512, 400);
	}

	/** The renderer's state: 1 logo, 0 menu, 3 setup, 10 battle, 2 game over, 4 high scores. */
	int screen() {
		return (Integer) field(view.renderer, "state");
	}

	ChallengeScreen setup() {
		return (ChallengeScreen) field(view.renderer, "challengeScreen");
	}

	BattleScreen battle() {
		return (BattleScreen) field(view.renderer, "gameScene");
	}

	/** The track that is playing, or null. */
	String music() {
		Object sound = field(view.renderer, "soundPlayer");
		MediaPlayer player = (MediaPlayer) field(sound, "music");
		// A track counts only while its player reports playing, so a stopped or paused player
		// reads as null.
		return player != null && player.isPlaying() ? (String) field(sound, "currentTrack") : null;
	}

	/**
	 * Calls the battle directly, with no renderer frames, and rounds ms up to whole 32 ms steps:
	 * 64 gives 2 steps and 5100 gives 160.
	 */
	static void advance(BattleScreen battle, int ms) {
		for (int t = 0; t < ms; t += 32) battle.advance(32);
	}

	static Object field(Object owner, String name) {
		try {
			// getDeclaredField searches only the object's own class, so an inherited field is not
			// found and the lookup throws.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
