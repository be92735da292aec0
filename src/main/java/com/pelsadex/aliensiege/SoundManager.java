/*
 * Loads six sound effects into a SoundPool of up to 10 simultaneous streams and plays each once,
 * unlooped, at the shared volume of 0.5. It also runs one looping MediaPlayer music track, tracked
 * by musicState and currentTrack. playMusic starts a track, stopMusic releases it, and resumeMusic
 * replays the remembered track; no shown code sets musicState to 2.
 */
package com.pelsadex.aliensiege;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {
	private SoundPool soundPool;
    private MediaPlayer music;
    private float volume;
    private int explosionSound, playerShotSound, enemyShotSound, missileSound, shieldSound;
    private int pingSound;
    private int musicState;
    private String currentTrack;
    private Context context;

	public SoundManager(Context context)
	{
		this.context = context;
	    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	    volume = 0.5f;
	    currentTrack = "";
	    musicState = 0; // 0 = opened/stopped/released, 1 = started/playing, 2 = disabled/cannot play
	    // Sounds are found by raw resource name at runtime, and SoundPool.load returns before
	    // loading finishes, so a play call made too early may stay silent.
	    int soundId = context.getResources().getIdentifier("explosionsmall", "raw", context.getPackageName());
	    explosionSound = soundPool.load(context, soundId, 1);
	    soundId = context.getResources().getIdentifier("playerblaster", "raw", context.getPackageName());
	    playerShotSound = soundPool.load(context, soundId, 1);
	    soundId = context.getResources().getIdentifier("enemyblaster", "raw", context.getPackageName());
	    enemyShotSound = soundPool.load(context, soundId, 1);
	    soundId = context.getResources().getIdentifier("missilesmall", "raw", context.getPackageName());
	    missileSound = soundPool.load(context, soundId, 1);
	    soundId = context.getResources().getIdentifier("shield", "raw", context.getPackageName());
	    shieldSound = soundPool.load(context, soundId, 1);
	    soundId = context.getResources().getIdentifier("ping", "raw", context.getPackageName());
	    pingSound = soundPool.load(context, soundId, 1);
	}
	
	public void resumeMusic() {
		if (musicState != 2) {
    		// resumeMusic passes currentTrack itself, so playMusic's name test never differs and
    		// the track is recreated only when music is null, as after stopMusic.
    		musicState = 0;
    		if (currentTrack != "")
    			playMusic(currentTrack);
		}
	}
	
	public void playMusic(String name)
	{
		if (musicState != 2)
			if (currentTrack != name || music == null) {
				// An existing player is stopped and released only when musicState is 1, before the
				// new one replaces it.
				if (musicState == 1) stopMusic();
				int musicId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
				music = MediaPlayer.create(context, musicId);
			    music.setLooping(true);
			    music.setVolume(volume, volume);
			    music.start();
			    musicState = 1;
			    currentTrack = name;
			}
	}
	
	/**
	 * Requires a current player; it is released, and music is null after this call.
	 */
	public void stopMusic()
	{
		music.stop();
		music.release();
		music = null;
		musicState = 0;
	}
	
	public void playExplosion()
	{
		soundPool.play(explosionSound, volume, volume, 1, 0, 1);
	}
	
	public void playPlayerShot()
	{
		soundPool.play(playerShotSound, volume, volume, 1, 0, 1);
	}
	
	public void playEnemyShot()
	{
		soundPool.play(enemyShotSound, volume, volume, 1, 0, 1);
	}
	
	public void playMissile()
	{
		soundPool.play(missileSound, volume, volume, 1, 0, 1);
	}
	
	public void playShield()
	{
		soundPool.play(shieldSound, volume, volume, 1, 0, 1);
	}
	
	public void playPing()
	{
		soundPool.play(pingSound, volume, volume, 1, 0, 1);
	}
}
