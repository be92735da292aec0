package com.pelsadex.aliensiege;

import static org.robolectric.Shadows.shadowOf;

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
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(MainActivity.class);
		if (saved == null) controller.setup();
		else controller.setup(saved);
		surface();
	}

	/** A new surface for the activity's view: the renderer sets up GL and restores a saved battle. */
	void surface() {
		view = (GameView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		view.renderer.onSurfaceCreated(null, null);
		view.renderer.onSurfaceChanged(null, 1024, 512);
		frame();
	}

	void frame() {
		view.renderer.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws a frame every 32 ms for about ms milliseconds of real time. */
	void run(int ms) {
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
		controller.saveInstanceState(bundle);
		return bundle;
	}

	boolean finished() {
		return controller.get().isFinishing();
	}

	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
