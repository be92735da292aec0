/*
 * Owns three fixed-size object pools, enemies, trails and turrets, that are filled once and then
 * reused by toggling their active or alive flags instead of allocating new objects. Each game tick
 * calls updateAll, which steps every enemy, then every trail, then every turret; enemies and
 * turrets get the trails pool so they can draw on it. fireBullet and spawnEnemy claim the first
 * idle slot in their pool. saveState and restoreState copy live entries to and from an Android
 * Bundle under per-slot keys, and must be used with the same pool sizes.
 */
package com.pelsadex.aliensiege;

import android.os.Bundle;

public class GameState {
	public Missile3[] enemies=new Missile3[50];
	public Turret[] trails = new Turret[75];
	public Missile[] turrets = new Missile[50];	
	/**
	 * Every slot is filled here, so the later loops never meet a null entry; pool size is fixed
	 * for the object's lifetime.
	 */
	public GameState() 
	{
		for (int i=0;i<enemies.length;i++)
		{
			enemies[i]=new Missile3();
		}
		for (int i=0;i<trails.length;i++)
		{
			trails[i]=new Turret();
		}

		for (int i=0;i<turrets.length;i++)
		{
			turrets[i]=new Missile();
		}
	}
	public int updateAll(int currentTick, GameWorld gameData, Player player, SoundManager sound) 
	{
		int scoreInc=0;
		// Enemies update before trails are ticked, so a trail an enemy activates this tick is also
		// ticked this tick; turrets go last and see the trails as they stand after that.
		for (int i=0;i<enemies.length;i++)
		{
			enemies[i].update(currentTick, gameData, player, trails, sound); 
		}
		for (int i=0;i<trails.length;i++)
		{
			trails[i].tick(currentTick);   
		}
		for (int i=0;i<turrets.length;i++)
		{
			turrets[i].update(currentTick, gameData, trails, player, sound);  
		}
		return scoreInc;
	}
	/**
	 * Only flags are cleared; the objects stay in their slots so the pools can be reused without
	 * new allocation.
	 */
	public void clearAll()
	{
		for (int i=0;i<enemies.length;i++)
		{
			enemies[i].active=false;
		}
		for (int i=0;i<trails.length;i++)
		{
			trails[i].alive=false;  
		}
		for (int i=0;i<turrets.length;i++)
		{
			turrets[i].active=false; 
		}
	}
	/**
	 * Keys are a pool prefix, the slot index and a field name, so slot 7 of enemies stores its x
	 * position under "em7posx"; the active flag is written for every slot, and the other fields
	 * only for live ones.
	 */
	public void saveState(Bundle bundle) {
		for (int i=0;i<enemies.length;i++)
		{
			bundle.putBoolean("em"+Integer.toString(i)+"active",enemies[i].active);
			if(enemies[i].active)	// only save active enemies
			{
				bundle.putDouble("em"+Integer.toString(i)+"angle",enemies[i].angle);
				bundle.putFloat("em"+Integer.toString(i)+"destx",enemies[i].destPos.x);
				bundle.putFloat("em"+Integer.toString(i)+"desty",enemies[i].destPos.y);
				bundle.putInt("em"+Integer.toString(i)+"frame",enemies[i].frame);
				bundle.putFloat("em"+Integer.toString(i)+"movex",enemies[i].moveVec.x);
				bundle.putFloat("em"+Integer.toString(i)+"movey",enemies[i].moveVec.y);
				bundle.putFloat("em"+Integer.toString(i)+"posx",enemies[i].pos.x);
				bundle.putFloat("em"+Integer.toString(i)+"posy",enemies[i].pos.y);
				bundle.putFloat("em"+Integer.toString(i)+"startx",enemies[i].startPos.x);
				bundle.putFloat("em"+Integer.toString(i)+"starty",enemies[i].startPos.y);
				// The building is stored as its type value, and restoreState uses that value as an
				// index into sharedBuildings, so that array must be ordered with each building at
				// the index equal to its type.
				bundle.putInt("em"+Integer.toString(i)+"buildingindex",enemies[i].building.type);
			}
		}
		for (int i=0;i<turrets.length;i++)
		{
			bundle.putBoolean("pm"+Integer.toString(i)+"active",turrets[i].active);
			if(turrets[i].active)   // only save active missiles
			{
				bundle.putDouble("pm"+Integer.toString(i)+"angle",turrets[i].angle);
				bundle.putFloat("pm"+Integer.toString(i)+"destx",turrets[i].destPos.x);
				bundle.putFloat("pm"+Integer.toString(i)+"desty",turrets[i].destPos.y);
				bundle.putInt("pm"+Integer.toString(i)+"frame",turrets[i].frame);
				bundle.putFloat("pm"+Integer.toString(i)+"movex",turrets[i].moveVec.x);
				bundle.putFloat("pm"+Integer.toString(i)+"movey",turrets[i].moveVec.y);
				bundle.putFloat("pm"+Integer.toString(i)+"posx",turrets[i].pos.x);
				bundle.putFloat("pm"+Integer.toString(i)+"posy",turrets[i].pos.y);
				bundle.putFloat("pm"+Integer.toString(i)+"startx",turrets[i].startPos.x);
				bundle.putFloat("pm"+Integer.toString(i)+"starty",turrets[i].startPos.y);
				bundle.putFloat("pm"+Integer.toString(i)+"launchposx",turrets[i].launchPos.x);
				bundle.putFloat("pm"+Integer.toString(i)+"launchposy",turrets[i].launchPos.y);
			}
		}
		for (int i=0;i<trails.length;i++)
		{
			bundle.putBoolean("sc"+Integer.toString(i)+"active",trails[i].alive);
			if(trails[i].alive)
			{
				bundle.putDouble("sc"+Integer.toString(i)+"angle",trails[i].angle);
				bundle.putInt("sc"+Integer.toString(i)+"frame",trails[i].frame);
				bundle.putFloat("sc"+Integer.toString(i)+"posx",trails[i].position.x);
				bundle.putFloat("sc"+Integer.toString(i)+"posy",trails[i].position.y);
				bundle.putFloat("sc"+Integer.toString(i)+"alpha",trails[i].alpha);
				bundle.putFloat("sc"+Integer.toString(i)+"size",trails[i].length);
			}
		}		
	}
	/**
	 * Expects a Bundle written by saveState with the same pool lengths; a missing active key reads
	 * as false under Bundle defaults, so that slot is left inactive.
	 */
	public void restoreState(Bundle bundle, Building[] sharedBuildings, Player player) {
		for (int i=0;i<enemies.length;i++)
		{
			enemies[i].active=bundle.getBoolean("em"+Integer.toString(i)+"active");
			if(enemies[i].active)	// only restore active enemies
			{   
				enemies[i].angle=bundle.getDouble("em"+Integer.toString(i)+"angle");	
				// Fresh Vec2 objects are assigned, so no restored entry shares a vector with
				// another.
				enemies[i].destPos=new Vec2(
						bundle.getFloat("em"+Integer.toString(i)+"destx"),
						bundle.getFloat("em"+Integer.toString(i)+"desty")
						);
				enemies[i].frame=bundle.getInt("em"+Integer.toString(i)+"frame");
				enemies[i].moveVec=new Vec2(
						bundle.getFloat("em"+Integer.toString(i)+"movex"),
						bundle.getFloat("em"+Integer.toString(i)+"movey")
						);
				enemies[i].pos=new Vec2(
						bundle.getFloat("em"+Integer.toString(i)+"posx"),
						bundle.getFloat("em"+Integer.toString(i)+"posy")
						);
				enemies[i].startPos=new Vec2(
						bundle.getFloat("em"+Integer.toString(i)+"startx"),
						bundle.getFloat("em"+Integer.toString(i)+"starty")
						);
				// Throws ArrayIndexOutOfBoundsException if the saved type is not a valid index
				// into sharedBuildings.
				enemies[i].building=sharedBuildings[bundle.getInt("em"+Integer.toString(i)+"buildingindex")];
			}
		}
		for (int i=0;i<turrets.length;i++)
		{
			turrets[i].active=bundle.getBoolean("pm"+Integer.toString(i)+"active");
			if(turrets[i].active)   // only restore active missiles
			{
				turrets[i].angle=bundle.getDouble("pm"+Integer.toString(i)+"angle");	
				turrets[i].destPos=new Vec2(
						bundle.getFloat("pm"+Integer.toString(i)+"destx"),
						bundle.getFloat("pm"+Integer.toString(i)+"desty")
						);
				turrets[i].frame=bundle.getInt("pm"+Integer.toString(i)+"frame");
				turrets[i].moveVec=new Vec2(
						bundle.getFloat("pm"+Integer.toString(i)+"movex"),
						bundle.getFloat("pm"+Integer.toString(i)+"movey")
						);
				turrets[i].pos=new Vec2(
						bundle.getFloat("pm"+Integer.toString(i)+"posx"),
						bundle.getFloat("pm"+Integer.toString(i)+"posy")
						);
				turrets[i].startPos=new Vec2(
						bundle.getFloat("pm"+Integer.toString(i)+"startx"),
						bundle.getFloat("pm"+Integer.toString(i)+"starty")
						);
				turrets[i].launchPos=new Vec2(
						bundle.getFloat("pm"+Integer.toString(i)+"launchposx"),
						bundle.getFloat("pm"+Integer.toString(i)+"launchposy")
						);
				// The owning player is not saved, so every restored turret entry is given the
				// caller's player.
				turrets[i].owner=player;
			}
		}
		for (int i=0;i<trails.length;i++)
		{
			trails[i].alive=bundle.getBoolean("sc"+Integer.toString(i)+"active");
			if(trails[i].alive)
			{
				trails[i].angle=bundle.getDouble("sc"+Integer.toString(i)+"angle");
				trails[i].frame=bundle.getInt("sc"+Integer.toString(i)+"frame");
				trails[i].position=new Vec2(
						bundle.getFloat("sc"+Integer.toString(i)+"posx"),
						bundle.getFloat("sc"+Integer.toString(i)+"posy")
						);
				trails[i].alpha=bundle.getFloat("sc"+Integer.toString(i)+"alpha");
				trails[i].length=bundle.getFloat("sc"+Integer.toString(i)+"size");
			}
		}
	}
	/**
	 * Uses the first inactive slot of the turrets pool; when all 50 are active the request is
	 * dropped with no error.
	 */
	public void fireBullet(Vec2 pos, Vec2 destination, float blastSize, float moveSpeed, float[] color, Player owner) 
	{
		for (int i=0;i<turrets.length;i++)
		{
			if(!turrets[i].active)
			{
				turrets[i].launch(pos, destination, blastSize, moveSpeed, color, owner);
				break;
			}
		}
	}
	/**
	 * Same first-free-slot rule as fireBullet over the 50 enemy slots; every enemy is launched
	 * with the same red colour array.
	 */
	public void spawnEnemy(Vec2 pos, Vec2 destination, int blastSize, float speed,
			Building building,SoundManager sound) 
	{
		float[] color={1f,0f,0f,0};
		for (int i=0;i<enemies.length;i++)
		{
			if(!enemies[i].active)
			{
				enemies[i].launch(pos, destination, blastSize, color, speed, building);
				break;
			}
		}
		
	}
	/**
	 * Counts live enemy slots by a full scan of the pool, so the result is between 0 and 50.
	 */
	public int countActiveEnemies() {
		int count=0;
		for (int i=0;i<enemies.length;i++)
		{
			if(enemies[i].active)count++;
		}
		return count;
	}
}
