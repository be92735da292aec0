/*
 * Keeps fixed pools of 25 enemy and 25 player shots that are reused, not reallocated. The fire
 * methods launch the first inactive slot and drop the shot when every slot is busy. updateAll
 * steps every slot each frame, and saveState/restoreState flatten both pools into Bundle keys
 * prefixed "ep<i>" and "pp<i>". colors must be assigned before fireEnemyShot is called.
 */
package com.pelsadex.aliensiege;

import android.os.Bundle;

public class ProjectilePool {
	public Missile2[] enemyShots;
	public PlayerShot[] playerShots;
	/**
	 * This array is assigned to every enemy shot fired, so all of those shots share the one array.
	 */
	public float[] colors;
	
	public ProjectilePool() {
		enemyShots = new Missile2[25];
		playerShots = new PlayerShot[25];
		// One loop fills both arrays, which relies on the two pools having the same length.
		for (int i = 0; i < enemyShots.length; i++) {
			enemyShots[i] = new Missile2();
			playerShots[i] = new PlayerShot();
		}
	}
	
	public void deactivateAll() {
		for (int loop = 0; loop < playerShots.length; loop++)
			playerShots[loop].active = false;
		for (int loop = 0; loop < enemyShots.length; loop++)
			enemyShots[loop].active = false;
	}
	
	public void updateAll(int elapsed, GameWorld state, SoundManager sound) {
	    // Enemy shots are stepped before player shots; inactive player shots return from move
	    // without moving.
	    for (int i = 0; i < enemyShots.length; i++)
	    {
	      enemyShots[i].update(elapsed, state, sound);
	    }
	    
	    for (int i = 0; i < playerShots.length; i++)
	    {
	      playerShots[i].move(elapsed, state);
	    }
	}
	
	public void saveState(Bundle bundle) {
		for (int i = 0; i < enemyShots.length; i++) // enemy projectiles
		{
	    	bundle.putBoolean("ep"+Integer.toString(i)+"active", enemyShots[i].active);
	    	// Only active shots write their fields, and restoreState reads fields only when the
	    	// active flag is true, so the key names on both sides must match.
	    	if (enemyShots[i].active) {
	    		bundle.putInt("ep"+Integer.toString(i)+"damage", enemyShots[i].damage);
	    		bundle.putFloat("ep"+Integer.toString(i)+"colorr", enemyShots[i].color[0]);
	    		bundle.putFloat("ep"+Integer.toString(i)+"colorg", enemyShots[i].color[1]);
	    		bundle.putFloat("ep"+Integer.toString(i)+"colorb", enemyShots[i].color[2]);
	    		bundle.putFloat("ep"+Integer.toString(i)+"movex", enemyShots[i].velocity.x);
	    		bundle.putFloat("ep"+Integer.toString(i)+"movey", enemyShots[i].velocity.y);
	    		bundle.putFloat("ep"+Integer.toString(i)+"posx", enemyShots[i].position.x);
	    		bundle.putFloat("ep"+Integer.toString(i)+"posy", enemyShots[i].position.y);
	    		bundle.putFloat("ep"+Integer.toString(i)+"speed", enemyShots[i].speed);
	    		bundle.putFloat("ep"+Integer.toString(i)+"destx", enemyShots[i].target.x);
	    		bundle.putFloat("ep"+Integer.toString(i)+"desty", enemyShots[i].target.y);
	    		// The target building is stored by its type value, which restoreState uses as an
	    		// index into the buildings array, so a building's type must equal its position
	    		// there.
	    		bundle.putInt("ep"+Integer.toString(i)+"buildingindex", enemyShots[i].building.type);
	    	}
	    }
	    for (int i = 0; i < playerShots.length; i++) // player projectiles
	    {
	    	bundle.putBoolean("pp"+Integer.toString(i)+"active", playerShots[i].active);
	    	if (playerShots[i].active) {
	    		bundle.putFloat("pp"+Integer.toString(i)+"speed", playerShots[i].speed);
	    		bundle.putInt("pp"+Integer.toString(i)+"damage", playerShots[i].damage);
	    		bundle.putFloat("pp"+Integer.toString(i)+"colorr", playerShots[i].color[0]);
	    		bundle.putFloat("pp"+Integer.toString(i)+"colorg", playerShots[i].color[1]);
	    		bundle.putFloat("pp"+Integer.toString(i)+"colorb", playerShots[i].color[2]);
	    		bundle.putFloat("pp"+Integer.toString(i)+"movex", playerShots[i].velocity.x);
	    		bundle.putFloat("pp"+Integer.toString(i)+"movey", playerShots[i].velocity.y);
	    		bundle.putFloat("pp"+Integer.toString(i)+"posx", playerShots[i].position.x);
	    		bundle.putFloat("pp"+Integer.toString(i)+"posy", playerShots[i].position.y);
	    	}
	    }
	}
	
	public void restoreState(Bundle bundle, Building[] buildings) {
		for (int i = 0; i < enemyShots.length; i++) // enemy projectiles
	    {
			// Bundle.getBoolean gives false for a missing key, so a bundle without these keys
			// restores every slot as inactive.
			enemyShots[i].active = bundle.getBoolean("ep"+Integer.toString(i)+"active");
			if (enemyShots[i].active) {
				enemyShots[i].damage = bundle.getInt("ep"+Integer.toString(i)+"damage");
				// Each restored shot gets its own colour array instead of sharing the colors
				// array.
				enemyShots[i].color = new float[3];
				enemyShots[i].color[0] = 0;
				enemyShots[i].color[1] = 0;
				enemyShots[i].color[2] = 0;
				enemyShots[i].color[0] = bundle.getFloat("ep"+Integer.toString(i)+"colorr");
				enemyShots[i].color[1] = bundle.getFloat("ep"+Integer.toString(i)+"colorg");
				enemyShots[i].color[2] = bundle.getFloat("ep"+Integer.toString(i)+"colorb");
				enemyShots[i].velocity = new Vec2(bundle.getFloat("ep"+Integer.toString(i)+"movex"), bundle.getFloat("ep"+Integer.toString(i)+"movey"));
				enemyShots[i].position = new Vec2(bundle.getFloat("ep"+Integer.toString(i)+"posx"), bundle.getFloat("ep"+Integer.toString(i)+"posy"));
				enemyShots[i].speed = bundle.getFloat("ep"+Integer.toString(i)+"speed");
				enemyShots[i].target = new Vec2(bundle.getFloat("ep"+Integer.toString(i)+"destx"), bundle.getFloat("ep"+Integer.toString(i)+"desty"));
				// The saved index must fall within buildings, or this lookup throws
				// ArrayIndexOutOfBoundsException.
				enemyShots[i].building = buildings[bundle.getInt("ep"+Integer.toString(i)+"buildingindex")];
			}
	    }
	    for (int i = 0; i < playerShots.length; i++) // player projectiles
	    {
	    	playerShots[i].active = bundle.getBoolean("pp"+Integer.toString(i)+"active");
	    	if (playerShots[i].active) {
	    		playerShots[i].speed = bundle.getFloat("pp"+Integer.toString(i)+"speed");
	    		playerShots[i].damage = bundle.getInt("pp"+Integer.toString(i)+"damage");
	    		playerShots[i].color = new float[3];
	    		playerShots[i].color[0] = 0;
	    		playerShots[i].color[1] = 0;
	    		playerShots[i].color[2] = 0;
	    		playerShots[i].color[0] = bundle.getFloat("pp"+Integer.toString(i)+"colorr");
	    		playerShots[i].color[1] = bundle.getFloat("pp"+Integer.toString(i)+"colorg");
	    		playerShots[i].color[2] = bundle.getFloat("pp"+Integer.toString(i)+"colorb");
	    		playerShots[i].velocity = new Vec2(bundle.getFloat("pp"+Integer.toString(i)+"movex"), bundle.getFloat("pp"+Integer.toString(i)+"movey"));
	    		playerShots[i].position = new Vec2(bundle.getFloat("pp"+Integer.toString(i)+"posx"), bundle.getFloat("pp"+Integer.toString(i)+"posy"));
	    	}
	    }
	}

	public void firePlayerShot(Vec2 sourcePos, Vec2 target, float speed, Player owner) {
		for (int loop = 0; loop < playerShots.length; loop++)
			if (!playerShots[loop].active) {
				// The shot takes the owner's colour array as it is, so all of that player's shots
				// share one array.
				playerShots[loop].launch(sourcePos, target, speed, owner, owner.color);
				break;
			}
	}

	public void fireEnemyShot(Vec2 sourcePos, Building target) {
		for (int loop = 0; loop < enemyShots.length; loop++)
			if (!enemyShots[loop].active) {
				// Every enemy shot is launched with the same arguments 5 and 15; when the pool is
				// full nothing is fired.
				enemyShots[loop].launch(sourcePos, target, 5, 15);
				enemyShots[loop].color = colors;
				break;
			}
	}
}
