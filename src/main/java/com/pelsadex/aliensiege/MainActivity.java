/*
 * Hosts one GameView as the whole screen and forwards Activity lifecycle events, activity results
 * and state saving to it; the view is built in onCreate, so every other callback assumes it
 * already exists.
 */
package com.pelsadex.aliensiege;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

public class MainActivity extends Activity {
	private GameView game;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The game gets the first chance at the result; only results it does not handle reach the
    	// default Activity handling.
    	if (!game.onActivityResult(requestCode, resultCode, data)) {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
	}

	@Override
	public void onBackPressed () {
		// Back closes the activity only when the game reports state 1; in any other state the
		// press is swallowed, because super is not called.
		if (game.currentState() == 1) finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = new GameView(this, this, savedInstanceState);
		setContentView(game);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		game.release();
		super.onDestroy();
	}

	@Override
	public void onPause(){
		game.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		game.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		game.saveState(bundle);
	}
}
