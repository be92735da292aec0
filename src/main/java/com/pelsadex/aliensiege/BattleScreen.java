/*
 * Runs one battle in which the player defends three buildings with two turrets against missiles,
 * saucers, asteroids and enemy shots, using gameState to choose what each frame updates, draws and
 * accepts as input. Setup must go setLayout, then load, then begin or startLevel, which calls
 * initGame to build the buildings and player and reset every pool. After that the host calls
 * advance with elapsed milliseconds, draw with a Layout, and onTouch with screen coordinates, and
 * can save and restore everything through an Android Bundle. Positions are kept in a 1024-wide
 * virtual space and scaled to the Layout at draw time.
 */
package com.pelsadex.aliensiege;

import android.content.Context;
import android.os.Bundle;

public class BattleScreen  {

	/**
	 * Created anew by each initGame; restoreState re-points player shots and explosion entries at
	 * this instance.
	 */
	public Player player;
	private WaveManager rounds;

	/**
	 * Holds rocket trails, enemy missiles and player rockets (trails, enemies and turrets), each
	 * slot drawn only while flagged alive or active.
	 */
	private GameState projectiles;
	/**
	 * Holds two pools: enemies, drawn as explosions sized by their frame value, and explosions,
	 * drawn as animated graphic explosions.
	 */
	private GameWorld explosions;
	private ProjectilePool shots;

	private Sprite levelSprite;
	private Sprite buildingSprite;
	private Sprite destroyedSprite;
	private Sprite shieldSprite;
	private Sprite turretSprite;
	private Sprite arrowSprite;
	private Sprite missileSprite;
	private Sprite missileTrailSprite;
	private Sprite projectileSprite;
	private Sprite explosionSprite;
	private Sprite graphicExplosionSprite;
	private Sprite asteroidSprite;
	private Sprite saucerSprite;
	private Sprite upgradeSprite;
	private Sprite numberSprite;
	private Sprite textSprite;
	private Sprite pausedSprite;
	private Building[] buildings;

	private float[] playerColor;
	private float[] enemyShotColor;
	private SoundManager sound;
	/**
	 * The state that resume returns to; pause and tryPause record it just before switching to 5.
	 */
	private int lastState;
	// 0 playing, 2 game over, 3 game over finished, 5 paused, 6 tutorial
	private int gameState = 0;
	/**
	 * Countdown in milliseconds, reduced by elapsed time. While positive in state 0 it is the
	 * pause between rounds. In state 2 it is the time left before state 3.
	 */
	private int roundTimeout = 0;
	/**
	 * Tutorial page from 0 to 5; -1 whenever the tutorial is not showing.
	 */
	private int instructionIndex;
	/**
	 * Milliseconds during which tutorial taps are ignored, drained by decrementDelay in state 6.
	 */
	private int delay;
	private int timer; 
	/**
	 * Once the tutorial is skipped, later calls to initTutorialState on this object go straight to
	 * play.
	 */
	private boolean skipped = false;
	/**
	 * Vertical position of the buildings; the turrets are placed 45 below it.
	 */
	private int baseY;
	private Vec2 buildingSize;
	private Vec2 buildingFrameSize;
	private int buildingFrames;
	private int buildingFrameDelay;



	/**
	 * Each active asteroid is placed at its virtual location times factor and drawn as a 128 by
	 * 128 virtual square using its own frameIndex.
	 */
	private void drawAsteroids(Layout area, float[] matrix, float factor) {
		int i;
		for(i = 0; i < rounds.fighterWaves.asteroids.length; i++) {
			if(rounds.fighterWaves.asteroids[i].active) {
				asteroidSprite.drawWithAlpha(area.x+(int)(rounds.fighterWaves.asteroids[i].location.x*factor),area.y+(int)(rounds.fighterWaves.asteroids[i].location.y*factor), matrix,rounds.fighterWaves.asteroids[i].frameIndex,(int)(128*factor),(int)(128*factor),rounds.fighterWaves.asteroids[i].angle);
			}
		}
	}

	private void initTutorialState() {
		// The tutorial runs only at difficulty 0 and only if it was not skipped earlier. It starts
		// on page 0 in state 6. In every other case play begins directly.
		if(rounds.difficulty==0&&!skipped) {
			instructionIndex = 0;
			timer = 10000;
			gameState = 6;
			return;
		}
		instructionIndex = -1;
		gameState = 0;

	}
	
	private void drawRoundInfo(Layout area, float[] matrix, float factor) {
		int safe;
		int i;
		float[] color = new float[]{1.0f,1.0f,1.0f};
		// The banner appears only during the countdown between rounds, because updateRound sets
		// roundTimeout only after a round is cleared or at level start.
		if(roundTimeout>0) {
			safe = 0;
			for(i = 0; i < buildings.length; i++) {
				// Counts buildings with health above zero so the banner's bonus matches what
				// updateRound pays, 250 for each one.
				safe += (buildings[i].health>0.0f?1:0);
			}
			pausedSprite.drawWithAlpha(area.x+(int)(300*factor),area.y+(int)(175*factor),matrix,0, (int)(424*factor),(int)(150*factor), 0.75f);
			drawText("Round "+Integer.toString(rounds.getNextRound()),area.x+(int)(512*factor),area.y+(int)(206*factor),matrix,(int)(32*factor),color,true,1.0f);
			// No bonus line is shown before the first round.
			if(rounds.getNextRound()>1) drawText("Defender Bonus "+Integer.toString(safe)+" x 250",area.x+(int)(512*factor),area.y+(int)(256*factor),matrix,(int)(32*factor), color, true, 1.0f);
			return;
		}
	}

	/**
	 * Each active shot is drawn as a 12 by 12 virtual square tinted with its own colour. Enemy
	 * shots are drawn first, so player shots appear on top.
	 */
	public void drawShots(Layout area, float factor, float[] matrix) {		
		int i;

		Layout temp;
		for(i = 0; i < shots.enemyShots.length; i++) {
			if(shots.enemyShots[i].active) {
				temp = new Layout(area.x+(int)(shots.enemyShots[i].position.x*factor),area.y+(int)(shots.enemyShots[i].position.y*factor),(int)(12*factor),(int)(12*factor));
				projectileSprite.drawTinted(temp.x, temp.y, matrix, 0, temp.width, temp.height, shots.enemyShots[i].color);
			}
		}
		for(i = 0; i < shots.playerShots.length; i++) {
			if(shots.playerShots[i].active) {
				temp = new Layout(area.x+(int)(shots.playerShots[i].position.x*factor),area.y+(int)(shots.playerShots[i].position.y*factor),(int)(12*factor),(int)(12*factor));
				projectileSprite.drawTinted(temp.x, temp.y, matrix, 0, temp.width, temp.height, shots.playerShots[i].color);
			}
		}
	}

	/**
	 * setLayout must run before this, since the building sprites are sized from buildingFrameSize
	 * and buildingFrames. The level, building, shield and destroyed images are looked up by
	 * prefix; the rest use fixed resource names.
	 */
	public void load(String prefix, Context context, ShaderProgram program, SoundManager sound, String music) {
		this.sound = sound;
		sound.playMusic(music);
		levelSprite = new Sprite(1024.0f, 512.0f, program,
				context,
				context.getResources().getIdentifier(prefix+"level", "raw",
						context.getPackageName()),1);
		buildingSprite = new Sprite(buildingFrameSize.x, buildingFrameSize.y, program, 
				context, 
				context.getResources().getIdentifier(prefix+"building", "raw", 
						context.getPackageName()),buildingFrames,true);
		shieldSprite = new Sprite(256,128,program,context,context.getResources().getIdentifier(prefix+"buildingshield", "raw", 
						context.getPackageName()),1);
		destroyedSprite = new Sprite(buildingFrameSize.x,buildingFrameSize.y, program, 
				context, 
				context.getResources().getIdentifier(prefix+"buildingdestroyed", "raw", 
						context.getPackageName()),1);
		asteroidSprite = new Sprite(128.0f,128.0f,program,context,context.getResources().getIdentifier("asteroids", "raw",
				context.getPackageName()),5);
		turretSprite = new Sprite(128.0f, 128.0f,program,context,context.getResources().getIdentifier("turret", "raw",
				context.getPackageName()),1);
		arrowSprite = new Sprite(128.0f, 128.0f,program,context,context.getResources().getIdentifier("arrow", "raw",
				context.getPackageName()),1);
		missileSprite = new Sprite(32.0f, 1024.0f, program, context, context.getResources().getIdentifier("missile", "raw",
				context.getPackageName()),4);
		missileTrailSprite = new Sprite(32.0f,1024.0f,program,context,context.getResources().getIdentifier("missiletrail", "raw",
				context.getPackageName()),4);
		explosionSprite = new Sprite(128.0f, 128.0f, program, context, context.getResources().getIdentifier("explosion", "raw",
				context.getPackageName()),1);
		graphicExplosionSprite = new Sprite(128.0f, 128.0f, program, context,context.getResources().getIdentifier("graphicexplosion","raw",
				context.getPackageName()),4);
		projectileSprite = new Sprite(8.0f, 8.0f, program, context, context.getResources().getIdentifier("projectile", "raw",
				context.getPackageName()),1);
		saucerSprite = new Sprite(64.0f,64.0f, program, context, context.getResources().getIdentifier("saucer", "raw",
				context.getPackageName()),2);
		numberSprite = new Sprite(32.0f, 32.0f, program,context,context.getResources().getIdentifier("numericaltext","raw",
				context.getPackageName()),26);
		textSprite = new Sprite(32.0f, 32.0f, program,context,context.getResources().getIdentifier("textmap", "raw",
				context.getPackageName()),26);
		pausedSprite = new Sprite(256.0f,256.0f,program,context,context.getResources().getIdentifier("paused", "raw",
				context.getPackageName()),1);
		upgradeSprite = new Sprite(128.0f, 128.0f, program, context, context.getResources().getIdentifier("upgrade", "raw",
				context.getPackageName()),1);
		// Fresh pools are created here, so initGame must follow load before anything reads them.
		rounds = new WaveManager();
		projectiles = new GameState();
		explosions = new GameWorld();
		shots = new ProjectilePool();
	}


	/**
	 * Covers the full 1024 by 512 virtual area with the panel sprite. Unlike the other text, the
	 * title and hint sizes are passed unscaled.
	 */
	private void drawPaused(Layout area, float[] matrix, float factor) {

		float[] color = new float[]{1.0f, 1.0f, 1.0f};

		pausedSprite.drawFrame(area.x,area.y, matrix, 0, (int)(1024.0f*factor),(int)(512.0f*factor));
		drawText("Paused",area.x+(int)(512*factor),area.y+(int)(200*factor),matrix,48,color,true,1.0f);
		drawText("Tap to continue", area.x+(int)(512*factor), area.y+(int)(300*factor),matrix,32,color,true,1.0f);
		drawText("Press back to quit", area.x + (int)(512*factor), area.y+(int)(350*factor), matrix, 32, color, true,1.0f);
	}

	/**
	 * Each active saucer is drawn with frame 0 as a 50 by 50 virtual square at its location.
	 */
	private void drawSaucers(Layout area, float factor, float[] matrix) {
		int i;
		for(i = 0; i < rounds.bomberWaves.saucers.length; i++) {
			if(rounds.bomberWaves.saucers[i].active) {
				saucerSprite.drawFrame(area.x+(int)(rounds.bomberWaves.saucers[i].location.x*factor), area.y+(int)(rounds.bomberWaves.saucers[i].location.y*factor), matrix, 0, (int)(50*factor), (int)(50*factor));

			}
		}
	}

	private void decrementDelay(int ammount) {
		delay-=ammount;
		// Clamps delay at zero so it never goes negative.
		if(delay<0)delay=0;
	}

	/**
	 * Returns 1 when the tap was handled in the current state and 0 otherwise. In state 2 (game
	 * over) taps return 0. Once the game-over countdown ends (state 3), taps return 1 and do
	 * nothing. In the paused state any tap resumes play.
	 */
	public int onTouch(Layout area, float x, float y) {
		switch(gameState) {
		case 3:
			return 1;
		case 5:
			resume();
			return 1;
		case 0:
			player.handleTap(area, (int)x, (int)y, projectiles, shots,sound);
			return 1;
		case 6:
			handleTouch(x, y, area);
			return 1;
		default:
		}
		return 0;
	}
	
	private int handleTouch(float x, float y, Layout area) {
		// Taps count only after delay has drained, so a Next press cannot also hit the next page's
		// buttons within 500 ms.
		if(delay <=0) {
			// Converts screen coordinates to the 1024-wide virtual space, using the same factor on
			// both axes. For example, with area.width 2048 the factor is 0.5, so a tap 1024 pixels
			// right of area.x gives xpos 512.
			float factor = 1.0f/area.width*1024.0f;
			float xpos = factor*(x - area.x);
			float ypos = (y - area.y)*factor;
			if(instructionIndex < 5) {
				// Skip box: virtual x from 200 to 350 and y from 300 to 500, around the "Skip
				// Tutorial" label drawn at x 256, y 375.
				if(xpos>(256-56)&&xpos<(256+94)&&ypos>300&&ypos<(300+200)) {
					skipped = true;
					instructionIndex = -1;
					gameState = 0;
				}
				// Next box: virtual x from 700 to 850 around the "Next" label at x 768. Each press
				// moves one page forward and restarts delay at 500.
				if(xpos>(768-68)&&xpos<(768+82)&&ypos>300&&ypos<(300+200)) {
					instructionIndex++;
					delay = 500;
					timer = 10000;
				}
				
			}
			else {
				// On the last page only the "Start Game" label at x 512 responds, within x 400 to
				// 600, and it ends the tutorial.
				if(xpos>400&&xpos<600&&ypos>300&&ypos<(300+200)&&instructionIndex>4) {
					instructionIndex = -1;
					gameState = 0;
					timer = 0;
				}
			}
		}
		return 0;

	}

	public void draw(Layout area, float[] matrix) {	
		float[] color = new float[]{1.0f, 1.0f, 1.0f};
		// Scale from virtual to screen pixels. For example, with area.width 2048 the factor is 2,
		// so the score panel at virtual x 830 is drawn at area.x plus 1660.
		float factor = area.width/1024.0f;
		// Layers are drawn in back-to-front order, so each later call covers the earlier ones:
		// background, buildings, rockets, missiles, shots, turrets, explosions, saucers,
		// asteroids, then the HUD and state overlays.
		levelSprite.drawFrame(area.x, area.y, matrix, 0, area.width, area.height);
		drawBuildings(area, factor, matrix);
		drawRockets(area,factor,matrix);
		drawProjectiles(area,factor,matrix);
		drawShots(area,factor,matrix);
		drawTurrets(area, factor, matrix);
		drawExplosions(area, factor, matrix);
		drawSaucers(area,factor,matrix);
		drawAsteroids(area,matrix,factor);
		pausedSprite.drawWithAlpha(area.x+(int)(830*factor), area.y+(int)(10*factor), matrix, 0,(int)(160*factor),(int)(80*factor), 0.75f);
		drawText("score",area.x+(int)(900*factor),area.y+(int)(20*factor),matrix,(int)(32*factor),color,true,1.0f);
		drawText(Integer.toString(player.score),area.x+(int)(900*factor),area.y+(int)(50*factor),matrix,(int)(32*factor),color,true,1.0f);
		pausedSprite.drawWithAlpha(area.x+(int)(40*factor), area.y+(int)(10*factor), matrix, 0, (int)(160*factor),(int)(80*factor),0.75f);
		drawText("Power",area.x+(int)(112*factor), area.y+(int)(20*factor), matrix,(int)(32*factor),color,true,1.0f);
		drawText(player.getPowerPercent()+"%",area.x+(int)(112*factor),area.y+(int)(50*factor),matrix,(int)(32*factor),color,true,1.0f);
		drawUpgrades(area,matrix, factor);
		// Only one state overlay is drawn per frame. State 3 and any other value show the
		// battlefield and HUD alone.
		switch(gameState) {
		case 0:
			drawRoundInfo(area,matrix,factor);
			break;
		case 2:
			drawText("Game Over", area.x+(int)(512*factor), area.y+(int)(224*factor),matrix,(int)(64*factor),color,true,1.0f);
			break;
		case 5:
			drawPaused(area,matrix,factor);
			break;
		case 6:
			drawTutorial(matrix,area,factor);
			break;
		default:
		}

	}

	/**
	 * Requires setLayout (layout, playerColor, enemyShotColor) and load (rounds, projectiles,
	 * explosions, shots) to have run first. Buildings sit at x 70, 411 and 752, 341 apart. The two turrets
	 * sit between them at 341 and 682, 45 below baseY.
	 */
	public void initGame() {
		int y = baseY;
		// The three buildings are 341 virtual units apart. Each gets its index (0, 1 or 2) as its
		// last constructor argument.
		buildings = new Building[3];
		buildings[0] = new Building(new Vec2(70,y),buildingSize,buildingFrames,buildingFrameDelay,0);
		buildings[1] = new Building(new Vec2(411,y),buildingSize,buildingFrames,buildingFrameDelay,1);
		buildings[2] = new Building(new Vec2(752,y),buildingSize,buildingFrames,buildingFrameDelay,2);
		y+=45;
		player = new Player(new Vec2(341,y),new Vec2(682,y), playerColor);
		// Enemy shots share the colour array given to setLayout rather than a copy.
		shots.colors = enemyShotColor;
		projectiles.clearAll();
		rounds.resetRound();
		explosions.reset();
		shots.deactivateAll();
		// Called last so that play or the tutorial starts only after every pool has been reset.
		initTutorialState();
	}

	// Ends the game when all buildings are gone, awards the defender bonus
	// when a round is cleared, and counts down to the next round.
	public void updateRound(int elapsed, SoundManager sound) {
		int i = 0;
		int alive;
		// While a countdown is running, neither the loss check nor the round-clear check runs.
		// This means the bonus is paid once per cleared round, because the first payout sets
		// roundTimeout.
		if(roundTimeout<=0) {
			alive = 0;
			for(int j = 0; j < buildings.length; j++) {
				if(buildings[j].health>0.0f) alive++;
			}
			// With no building left, the game moves to state 2 and advance then runs a 5000 ms
			// game-over countdown.
			if(alive==0) {
				roundTimeout = 5000;
				gameState = 2;
				return;
			}
			// A round counts as cleared only when the wave manager reports it finished and no
			// enemy projectile is still active.
			if(rounds.isFinished()&&projectiles.countActiveEnemies()==0) {
				// Each surviving building is worth 250, matching the "Defender Bonus n x 250"
				// banner, and nothing is paid while round is 0. For example, two buildings
				// standing pay 500.
				if(rounds.round>0) {
					for(; i < buildings.length; i++) {
						if(buildings[i].health>0.0f) player.addScore(250, sound);
					}
				}
				roundTimeout = 5000;
			}
			return;
		}
		roundTimeout-=elapsed;
		// When the countdown passes zero, the next round starts and roundTimeout is set to exactly
		// 0, so the checks above resume next frame. For example, at 5000 ms with 16 ms frames the
		// round starts on the 313th call.
		if(roundTimeout<1) {
			rounds.startRound();
			roundTimeout = 0;
		}
	}

	/**
	 * Returns false only in state 3, which tells the caller the battle is over. The paused state
	 * falls to default and changes nothing.
	 */
	public boolean advance(int elapsed) {
		int i;
		switch(gameState) {
		case 6:
			// The tutorial freezes the battle and only drains the tap delay. Because updateRound
			// is not called, the level-start countdown waits until the tutorial ends.
			decrementDelay(elapsed);
				break;
		case 0:
			// updateRound runs before the world moves, so a loss or round clear is judged on the
			// previous frame's state.
			updateRound(elapsed, sound);
			player.tick(elapsed);
			for(i = 0; i < buildings.length; i++) {
				// Buildings animate by a fixed 32 each frame, whatever the elapsed time.
				buildings[i].animate(32);
			}
			projectiles.updateAll(elapsed, explosions,player,sound);
			shots.updateAll(elapsed, explosions, sound);
			explosions.update(elapsed);
			rounds.update(elapsed,projectiles,buildings,shots,explosions,sound);
			break;
		case 2:
			// During game over, shots, saucers and explosions keep moving so they play out, but
			// rounds and the player are no longer updated.
			roundTimeout-=elapsed;
			// Reaching state 3 makes the next advance return false and makes taps a no-op.
			if(roundTimeout<0) {
				gameState = 3;
			}
			projectiles.updateAll(elapsed, explosions,player,sound);
			explosions.update(elapsed);
			shots.updateAll(elapsed,explosions,sound);
			break;
		case 3:
			return false;
		default:
			break;
		}
		return true;
	}

	/**
	 * Text is drawn one glyph at a time, advancing by half the glyph size. Lower-case letters a to
	 * z use textSprite frames 0 to 25, digits use numberSprite frames 0 to 9, and '%' uses frame
	 * 10. Any other character leaves a blank advance. When centred, x moves left by half the total
	 * advance; for example, "score" at size 32 is 5 × 16 = 80 wide, so it starts 40 left of x.
	 */
	private void drawText(String string, int x, int y,float[] matrix,int size, float[] color,boolean center,float alpha) {
		int i;
		// Input is lower-cased first, so capitals are drawn with the same letter glyphs.
		string = string.toLowerCase();
		float factor = (float)size/(32.0f);
		if(center) x = (int) (x - (string.length()*(16*factor))/2);
		for(i = 0; i < string.length(); i++) {
			if((byte)string.charAt(i)>96&&(byte)string.charAt(i)<123) {
				textSprite.drawTintedAlpha(x, y, matrix, (byte)string.charAt(i) - 97, size, size, color, alpha);
				x+=16*factor;
				continue;
			}
			switch(string.charAt(i)) {
			case('0'):
			numberSprite.drawTintedAlpha(x,y,matrix,0,size,size,color,alpha);
			x+=16*factor;
			break;
			case('1'):
			numberSprite.drawTintedAlpha(x,y,matrix,1,size,size,color,alpha);
			x+=16*factor;
			break;
			case('2'):
			numberSprite.drawTintedAlpha(x,y,matrix,2,size,size,color,alpha);
			x+=16*factor;
			break;
			case('3'):
			numberSprite.drawTintedAlpha(x,y,matrix,3,size,size,color,alpha);
			x+=16*factor;
			break;
			case('4'):
			numberSprite.drawTintedAlpha(x,y,matrix,4,size,size,color,alpha);
			x+=16*factor;
			break;
			case('5'):
			numberSprite.drawTintedAlpha(x,y,matrix,5,size,size,color,alpha);
			x+=16*factor;
			break;
			case('6'):
			numberSprite.drawTintedAlpha(x,y,matrix,6,size,size,color,alpha);
			x+=16*factor;
			break;
			case('7'):
			numberSprite.drawTintedAlpha(x,y,matrix,7,size,size,color,alpha);
			x+=16*factor;
			break;
			case('8'):
			numberSprite.drawTintedAlpha(x,y,matrix,8,size,size,color,alpha);
			x+=16*factor;
			break;
			case('9'):
			numberSprite.drawTintedAlpha(x,y,matrix,9,size,size,color,alpha);
			x+=16*factor;
			break;
			case('%'):
			numberSprite.drawTintedAlpha(x,y,matrix,10,size,size,color,alpha);
			x+=16*factor;
			break;
			default:
			x+=16*factor;
			break;
			}

		}
	}

	public void drawBuildings(Layout area, float factor, float[] matrix) {
		int i;
		Layout temp;
		float[] color = new float[]{1.0f,0.0f,0.0f};
		for(i = 0; i < buildings.length; i ++) {
			// A building with health above zero draws its current animation frame and its health
			// as a red percentage just below it.
			if(buildings[i].health>0) {
			temp =new Layout(area.x+(int)(buildings[i].position.x*factor),area.y+(int)(buildings[i].position.y*factor),(int)(buildings[i].size.x*factor),(int)(buildings[i].size.y*factor));
			buildingSprite.drawFrame(temp.x, temp.y, matrix, buildings[i].frame,temp.width,temp.height);
			drawText(Integer.toString((int)buildings[i].health)+"%",temp.x+temp.width/2-24,(int)(temp.bottom+5*factor),matrix,(int)(24*factor),color,false,1.0f);
			// The shield is 1.3 times the building size, shifted 15% of the width left and 30% of
			// the height up. It therefore extends 15% past each side and 30% above the top, and
			// ends at the building's bottom edge. Its alpha is healthFraction, so the shield fades
			// as health falls.
			Layout shield = new Layout((int)(temp.x-temp.width*0.15f),(int)(temp.y-temp.height*0.3f),(int)(temp.width*1.3f),(int)(temp.height*1.3f));
			shieldSprite.drawWithAlpha(shield.x, shield.y, matrix,0,shield.width,shield.height, buildings[i].healthFraction);
			}
			else {
				// A building with no health shows frame 0 of the destroyed image at the same place
				// and size.
				temp = new Layout(area.x+(int)(buildings[i].position.x*factor),area.y+(int)(buildings[i].position.y*factor),(int)(buildings[i].size.x*factor),(int)(buildings[i].size.y*factor));
				destroyedSprite.drawFrame(temp.x,temp.y,matrix,0,temp.width,temp.height);
			}

		}
	}

	/**
	 * ratio is the same virtual-to-screen factor that draw computes. Pages 0 to 4 draw Skip and
	 * Next at the positions handleTouch tests. Page 5 draws only Start Game, matching the single
	 * box handleTouch checks there.
	 */
	public void drawTutorial(float[] matrix, Layout area, float ratio) {
		float[] color = new float[]{1.0f,1.0f,0.0f};
		float[] other = new float[]{0.0f,1.0f,0.0f};
		switch(instructionIndex) {
		case 0:
			pausedSprite.drawFrame(area.x+(int)(100.0f*ratio), area.y+(int)(75.0f*ratio), matrix, 0, (int)(824.0f*ratio), (int)(375.0f*ratio));
			drawText("Tutorial",area.x+(int)(512.0f*ratio), area.y+(int)(100.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("Welcome commander to Alien Siege",area.x+(int)(512.0f*ratio), area.y+(int)(150.0f*ratio), matrix, (int)(32.0f*ratio), color, true, 1.0f);
			drawText("use your AM rockets and blaster to defend",area.x+(int)(512.0f*ratio), area.y+(int)(200.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("our settlements from the alien invasion",area.x+(int)(512.0f*ratio), area.y+(int)(250.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);		
			drawText("Skip Tutorial",area.x+(int)(256.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			drawText("Next",area.x+(int)(768.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			break;
		case 1:
			pausedSprite.drawFrame(area.x+(int)(100.0f*ratio), area.y+(int)(75.0f*ratio), matrix, 0, (int)(824.0f*ratio), (int)(375.0f*ratio));
			drawText("Tutorial",area.x+(int)(512.0f*ratio), area.y+(int)(100.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("On the left is your AM Rockets turret",area.x+(int)(512.0f*ratio), area.y+(int)(150.0f*ratio), matrix, (int)(32.0f*ratio), color, true, 1.0f);
			drawText("touch the screen to fire a rocket into the",area.x+(int)(512.0f*ratio), area.y+(int)(200.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("path of enemy missiles, try to chain",area.x+(int)(512.0f*ratio), area.y+(int)(250.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("explosions for more points",area.x+(int)(512.0f*ratio), area.y+(int)(300.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);		
			drawText("Skip Tutorial",area.x+(int)(256.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			drawText("Next",area.x+(int)(768.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			break;
		case 2: 
			pausedSprite.drawFrame(area.x+(int)(100.0f*ratio), area.y+(int)(75.0f*ratio), matrix, 0, (int)(824.0f*ratio), (int)(375.0f*ratio));
			drawText("Tutorial",area.x+(int)(512.0f*ratio), area.y+(int)(100.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("On the right is your blaster turret",area.x+(int)(512.0f*ratio), area.y+(int)(150.0f*ratio), matrix, (int)(32.0f*ratio), color, true, 1.0f);
			drawText("touch the screen to fire a plasma blast",area.x+(int)(512.0f*ratio), area.y+(int)(200.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("at enemy ships and falling asteroids",area.x+(int)(512.0f*ratio), area.y+(int)(250.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("Skip Tutorial",area.x+(int)(256.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			drawText("Next",area.x+(int)(768.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			break;
		case 3: 
			pausedSprite.drawFrame(area.x+(int)(100.0f*ratio), area.y+(int)(75.0f*ratio), matrix, 0, (int)(824.0f*ratio), (int)(375.0f*ratio));
			drawText("Tutorial",area.x+(int)(512.0f*ratio), area.y+(int)(100.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("To swap between the turrets touch",area.x+(int)(512.0f*ratio), area.y+(int)(150.0f*ratio), matrix, (int)(32.0f*ratio), color, true, 1.0f);
			drawText("the turret you wish to use",area.x+(int)(512.0f*ratio), area.y+(int)(200.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("a green arrow will appear above",area.x+(int)(512.0f*ratio), area.y+(int)(250.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("the currently active turret",area.x+(int)(512.0f*ratio), area.y+(int)(300.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("Skip Tutorial",area.x+(int)(256.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			drawText("Next",area.x+(int)(768.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			break;
		case 4: 
			pausedSprite.drawFrame(area.x+(int)(100.0f*ratio), area.y+(int)(75.0f*ratio), matrix, 0, (int)(824.0f*ratio), (int)(375.0f*ratio));
			drawText("Tutorial",area.x+(int)(512.0f*ratio), area.y+(int)(100.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("Each shot uses power, this can be",area.x+(int)(512.0f*ratio), area.y+(int)(150.0f*ratio), matrix, (int)(32.0f*ratio), color, true, 1.0f);
			drawText("seen above on the left hand side.",area.x+(int)(512.0f*ratio), area.y+(int)(200.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("the power will recharge over time,",area.x+(int)(512.0f*ratio), area.y+(int)(250.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("be careful not to run out of power",area.x+(int)(512.0f*ratio), area.y+(int)(300.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("Skip Tutorial",area.x+(int)(256.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			drawText("Next",area.x+(int)(768.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			break;
		case 5:
			pausedSprite.drawFrame(area.x+(int)(100.0f*ratio), area.y+(int)(75.0f*ratio), matrix, 0, (int)(824.0f*ratio), (int)(375.0f*ratio));
			drawText("Tutorial",area.x+(int)(512.0f*ratio), area.y+(int)(100.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("We will try to upgrade your weapons",area.x+(int)(512.0f*ratio), area.y+(int)(150.0f*ratio), matrix, (int)(32.0f*ratio), color, true, 1.0f);
			drawText("and power generator as the battle rages on",area.x+(int)(512.0f*ratio), area.y+(int)(200.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("",area.x+(int)(512.0f*ratio), area.y+(int)(250.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("Good luck commander",area.x+(int)(512.0f*ratio), area.y+(int)(300.0f*ratio), matrix, (int)(32.0f*ratio), color,true,1.0f);
			drawText("Start Game",area.x+(int)(512.0f*ratio), area.y+(int)(375*ratio),matrix,(int)(32.0f*ratio),other,true,1.0f);
			break;
		}
	}

	/**
	 * The vectors and arrays are stored by reference, not copied. The enemy shot colour is later
	 * shared with shots in initGame.
	 */
	public void setLayout(int y, Vec2 buildingSize, Vec2 buildingFrameSize, int buildingFrames, int buildingFrameDelay, float[] playerColor, float[] enemyShotColor) {
		baseY = y;
		this.buildingSize = buildingSize;
		this.buildingFrameSize = buildingFrameSize;
		this.buildingFrames = buildingFrames;
		this.buildingFrameDelay = buildingFrameDelay;
		this.playerColor = playerColor;
		this.enemyShotColor = enemyShotColor;
	}

	public void startLevel(int level) {
		// The difficulty is set before initGame so that initTutorialState sees the new level.
		rounds.difficulty = level;
		initGame();
		// initGame does not touch roundTimeout, so setting it afterwards gives the opening 5000 ms
		// countdown and the round banner before the first round.
		roundTimeout = 5000;
	}

	public void drawExplosions(Layout area, float factor, float[] matrix) {
		int i;
		Layout temp;
		for(i = 0; i < explosions.enemies.length; i++) {
			if(explosions.enemies[i].isAlive()) {
				// Each live entry is a square whose side is its frame value, centred on its
				// position, so the square grows or shrinks as frame changes.
				temp = new Layout(area.x+(int)((explosions.enemies[i].position.x - explosions.enemies[i].frame/2)*factor),area.y+(int)((explosions.enemies[i].position.y - explosions.enemies[i].frame/2)*factor), (int)(explosions.enemies[i].frame*factor),(int)(explosions.enemies[i].frame*factor));
				explosionSprite.drawFrame(temp.x, temp.y, matrix, 0, temp.width, temp.height);
			}
		}
		for(i = 0; i < explosions.explosions.length; i++) {
			if(explosions.explosions[i].active) {
				temp = new Layout(area.x+(int)((explosions.explosions[i].position.x-explosions.explosions[i].size.x/2.0f)*factor), area.y+(int)((explosions.explosions[i].position.y-explosions.explosions[i].size.x/2.0f)*factor), (int)(explosions.explosions[i].size.y*factor), (int)(explosions.explosions[i].size.y*factor));

				graphicExplosionSprite.drawFrame(temp.x, temp.y, matrix, explosions.explosions[i].frame, temp.width, temp.height);

			}
		}

	}

	public void drawProjectiles(Layout area, float factor, float[] matrix) {
		int i;

		// Trails are drawn before missiles, so missiles appear on top of them. Each trail is 16
		// virtual units wide, with its own length, angle, alpha and frame.
		for(i = 0; i < projectiles.trails.length; i++) {
			if(projectiles.trails[i].alive) {
				missileTrailSprite.drawRotated(area.x+(int)(projectiles.trails[i].position.x*factor),area.y+(int)(projectiles.trails[i].position.y*factor), matrix, projectiles.trails[i].frame, (int)(16*factor), (int)(projectiles.trails[i].length*factor), projectiles.trails[i].angle, projectiles.trails[i].alpha);
			}
		}
		for(i = 0; i < projectiles.enemies.length; i++) {
			if(projectiles.enemies[i].active) {
				// Enemy missiles are drawn 16 by 512 virtual units, tinted with each missile's
				// colour, at full alpha.
				missileSprite.drawTintedAlpha(area.x+(int)(projectiles.enemies[i].pos.x*factor),area.y+(int)(projectiles.enemies[i].pos.y*factor), matrix, projectiles.enemies[i].frame, (int)(16*factor), (int)(512*factor), projectiles.enemies[i].color,1.0f);
			}
		}
	}


	public void drawUpgrades(Layout area, float[] matrix, float ratio) {
		float[] color = new float[]{0.0f,1.0f,0.0f};
		// Each of the three upgrade banners shows only while its flash value is positive. That
		// value is also the text alpha, so the message fades as it counts down. The banners are
		// stacked 50 virtual units apart.
		if(player.stats.hullFlash>0) {
			pausedSprite.drawWithAlpha(area.x+(int)(10*ratio),area.y+(int)(145*ratio), matrix, 0, (int)(350*ratio), (int)(40*ratio), 0.75f);
			upgradeSprite.drawFrame(area.x+(int)(20*ratio),area.y+(int)(150*ratio),matrix, 0,(int)(30*ratio),(int)(30*ratio));
			drawText("Rate of fire upgraded", area.x+(int)(70*ratio), area.y+(int)(150*ratio),matrix,(int)(24*ratio),color,false,player.stats.hullFlash);
		}
		if(player.stats.weaponFlash>0) {
			pausedSprite.drawWithAlpha(area.x+(int)(10*ratio),area.y+(int)(195*ratio), matrix, 0, (int)(380*ratio), (int)(40*ratio), 0.75f);
			upgradeSprite.drawFrame(area.x+(int)(20*ratio),area.y+(int)(200*ratio),matrix, 0,(int)(30*ratio),(int)(30*ratio));
			drawText("projectile speed upgraded", area.x+(int)(70*ratio), area.y+(int)(200*ratio),matrix,(int)(24*ratio),color,false,player.stats.weaponFlash);
		}
		if(player.stats.engineFlash>0) {
			pausedSprite.drawWithAlpha(area.x+(int)(10*ratio),area.y+(int)(245*ratio), matrix, 0, (int)(300*ratio), (int)(40*ratio), 0.75f);
			upgradeSprite.drawFrame(area.x+(int)(20*ratio),area.y+(int)(250*ratio),matrix, 0,(int)(30*ratio),(int)(30*ratio));
			drawText("power upgraded", area.x+(int)(70*ratio), area.y+(int)(250*ratio),matrix,(int)(24*ratio),color,false,player.stats.engineFlash);
		}
	}

	/**
	 * Requires initGame to have run, since buildings and the player are read here. The keys must
	 * match those written by saveState. skipped, delay and timer are not restored and keep their
	 * current values.
	 */
	public void restoreState(Bundle state) {
		// The four screen-level ints are restored first. The sub-objects then restore themselves,
		// some of them linked to the existing buildings and player.
		gameState = state.getInt("gamestate");
		instructionIndex = state.getInt("instructionindex");
		lastState = state.getInt("laststate");
		roundTimeout = state.getInt("roundtimeout");
		player.restoreState(state);
		rounds.restoreState(state, buildings);
		projectiles.restoreState(state, buildings, player);
		explosions.loadState(state);
		shots.restoreState(state, buildings);
		// Restored explosion entries and player shots are pointed at the current player object,
		// which initGame created.
		for(int i = 0; i < explosions.enemies.length; i++) explosions.enemies[i].owner = player;
		for(int i = 0; i < shots.playerShots.length; i++) shots.playerShots[i].owner = player;
		for(int i = 0; i < buildings.length; i++) {
			// Building health is read from the keys that saveState writes, "building0shield" to
			// "building2shield".
			buildings[i].health = state.getFloat("building"+Integer.toString(i)+"shield");
		}
		player.addScore(0, sound);
	}

	public void saveState(Bundle state) {
		state.putInt("gamestate", gameState);
		state.putInt("instructionindex", instructionIndex);
		// lastState is saved so that a game saved while paused resumes to the right state after
		// restore.
		state.putInt("laststate", lastState);
		state.putInt("roundtimeout", roundTimeout);
		player.saveState(state);
		rounds.saveState(state);
		projectiles.saveState(state);
		explosions.saveState(state);
		shots.saveState(state);
		for(int i = 0; i < buildings.length; i++) {
			// Only each building's health is stored; the other building fields come from initGame
			// on restore.
			state.putFloat("building"+Integer.toString(i)+"shield", buildings[i].health);
		}
	}

	public void resume() {
		// Returns to whatever state was active before the last pause, which may be the tutorial or
		// game over as well as play.
		gameState = lastState;
		sound.resumeMusic();
	}

	/**
	 * Returns 1 if the game was already paused. Otherwise it records the current state, pauses,
	 * stops the music and returns 0.
	 */
	public int tryPause() {
		switch(gameState) {
		case 5:
			return 1;
		default:
			lastState = gameState;
			gameState = 5;
			sound.stopMusic();

		}
		return 0;
	}

	public void pause() {
		// The guard stops a second pause from overwriting lastState with 5, which would leave
		// resume stuck in the paused state.
		if(gameState!=5) {
			lastState = gameState;
			gameState = 5;
			sound.stopMusic();
		}
	}

	public void drawTurrets(Layout area, float factor, float[] matrix) {
		// Each turret is drawn 64 by 64 virtual units, shifted 32 left so it is centred on the
		// turret's x. The arrow is drawn 64 above the turret chosen by activeTurret, 0 for the
		// left and 1 for the right.
		Layout temp = new Layout(area.x+(int)((player.leftTurret.x-32)*factor),area.y+(int)(player.leftTurret.y*factor),(int)(64*factor),(int)(64*factor));
		turretSprite.drawFrame(temp.x,temp.y, matrix, 0, temp.width, temp.height);
		if(player.activeTurret==0)arrowSprite.drawFrame(temp.x,temp.y-64*factor,matrix,0,(int)(64*factor), (int)(64*factor));
		temp = new Layout(area.x+(int)((player.rightTurret.x-32)*factor),area.y+(int)(player.rightTurret.y*factor),(int)(64*factor),(int)(64*factor));
		turretSprite.drawFrame(temp.x,temp.y,matrix,0,temp.width,temp.height);
		if(player.activeTurret==1)arrowSprite.drawFrame(temp.x,temp.y-64*factor,matrix,0,(int)(64*factor), (int)(64*factor));
	}

	public void drawRockets(Layout area, float factor, float[] matrix) {
		int i;
		for(i = 0; i < projectiles.turrets.length; i++) {
			if(projectiles.turrets[i].active) {
				// A rocket farther than 512 is drawn at the full 512 length. A closer one is drawn
				// with its length equal to its distance, and the last argument is distance/512;
				// for example, distance 256 gives length 256 and 0.5.
				if(projectiles.turrets[i].getDistance()>512)missileSprite.drawTintedAlpha(area.x+(int)(projectiles.turrets[i].pos.x*factor),area.y+(int)(projectiles.turrets[i].pos.y*factor), matrix, projectiles.turrets[i].frame, (int)(16*factor), (int)(512*factor), projectiles.turrets[i].color,1.0f);
				else {
					missileSprite.drawTintedRotated(area.x+(int)(projectiles.turrets[i].pos.x*factor),area.y+(int)(projectiles.turrets[i].pos.y*factor), matrix, projectiles.turrets[i].frame, (int)(16*factor), (int)(projectiles.turrets[i].getDistance()*factor), projectiles.turrets[i].color,1.0f,(float)(0.001953125*projectiles.turrets[i].getDistance()));
				}
			}
		}
	}

	/**
	 * color is not used here; the player takes the colour stored by setLayout.
	 */
	public void begin(float[] color, int level) {
		startLevel(level);
	}

}
