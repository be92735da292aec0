/*
 * Builds one GameRenderer in the constructor, with the default shared preferences, the activity
 * and the saved Bundle when it holds a battle, and keeps it for the view's whole life. Every host
 * callback then goes straight to that renderer: a touch-down becomes a point, the back key and
 * activity results are answered by it, and state is saved into the activity's Bundle. Pause and
 * resume run the view's own GL thread handling before the renderer's, so the renderer sees the
 * thread already paused or running again.
 */
package com.pelsadex.aliensiege;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

/**
 * The activity's content view: an OpenGL ES 2.0 surface drawn by GameRenderer. It hands the
 * renderer what only the view and the activity see: touches, the back key, pause and resume,
 * saving state and activity results.
 */
public class GameView extends GLSurfaceView {
	final GameRenderer renderer;
	
	public GameView(Context context, Activity activity, Bundle bundle) {
		super(context);
		// Must come before setRenderer, which starts the GL thread; GLSurfaceView refuses this
		// call once a renderer is set.
		setEGLContextClientVersion(2);
		// Keeps the screens' textures over a pause, so the renderer rebuilds them only when the
		// context is lost all the same.
		setPreserveEGLContextOnPause(true);
		// Only a saved battle is restored; any other saved Bundle (empty) means a fresh start.
		renderer = new GameRenderer(context, PreferenceManager.getDefaultSharedPreferences(context), activity,
				bundle != null && bundle.containsKey("gamestate") ? bundle : null);
		setRenderer(renderer);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN reaches the renderer; moves and releases are dropped, and returning
		// true claims the whole gesture so they still arrive here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			renderer.setTouch(event.getX(), event.getY());
		}
		return true;
	}
	
	/**
	 * 1 at the main menu, where the activity finishes; elsewhere the renderer steps back itself.
	 */
	public int currentState() {
		return renderer.handleBack();
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return renderer.onActivityResult(requestCode, resultCode, data);
	}
	
	public void saveState(Bundle bundle) {
		renderer.saveState(bundle);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		renderer.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		renderer.resume();
	}
	
	/**
	 * Music is already stopped by onPause, which always comes first; nothing else is held.
	 */
	public void release() {
	}
}
