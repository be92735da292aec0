/*
 * Flies a projectile in a straight line from its launch point toward a target, a fixed step per
 * update. When it reaches the target's height it spawns through the world and plays an explosion.
 * Upward shots also start a trail in the first idle Turret slot, passing the distance travelled
 * and the heading.
 */
package com.pelsadex.aliensiege;

public class Missile extends Bullet {
	public Vec2 launchPos;
	public Player owner;

	public Missile() {
	  moveVec = new Vec2(0, 0);
	  pos = new Vec2(0, 0);
	  blastSize = 0;
	  destPos = new Vec2(0, 0);
	  color = new float[3];
	  color[0] = 0;
	  color[1] = 0;
	  color[2] = 0;
	}

	public int getDistance() {
		return (int)pos.subtract(launchPos).length();
	}

	public void launch(Vec2 sourcePos, Vec2 finalPos, float blastSize, float moveSpeed, float[] color, Player owner) {
		// getDistance measures from launchPos, so it gives the distance travelled so far.
		launchPos = sourcePos;
		destPos = finalPos;
		active = true;
		startPos = sourcePos;
		pos = sourcePos;
		this.blastSize = blastSize;
		this.color = color;
		frameTimer = 250;
		frame = 0;
		this.owner = owner;
		moveVec = destPos.subtract(pos);
		moveVec.normalize();
		moveVec = moveVec.scale(moveSpeed);
		// Heading in degrees from the y difference and the negated x difference: (0,100) to (0,0)
		// gives 0, and (0,0) to (100,0) gives atan2(100,0) = 90; the two checks below keep it
		// within 0 to 360.
		angle = 180.0 / Math.PI * Math.atan2(-(sourcePos.x-finalPos.x), sourcePos.y-finalPos.y);
		if (angle < 0) angle += 360.0;
		if (angle > 360) angle -= 360.0;
	}

	public void update(int elapsed, GameWorld world, Turret[] trails, Player player, SoundManager sound) {
		// Cycle through the four animation frames
		frameTimer -= elapsed;
		if (frameTimer < 0) {
			frameTimer = 100;
			frame++;
			if (frame > 3) frame = 0;
		}
		if (active) {
			pos = pos.add(moveVec);
			// Arrival is tested on y alone, by crossing destPos.y in the direction of travel, and
			// the position is then snapped onto destPos so any overshoot is discarded.
			if (moveVec.y > 0) {
				if (pos.y > destPos.y) {
					pos = destPos;
					active = false;
					world.spawnEnemy(pos, (int)blastSize, 20, 0, player);
					sound.playExplosion();
				}
			} else if (moveVec.y < 0)
				if (pos.y < destPos.y) {
					active = false;
					pos = destPos;
					world.spawnEnemy(pos, (int)blastSize, 10, 50, player);
					sound.playExplosion();
					for (int i = 0; i < trails.length; i++)
						if (!trails[i].alive) {
							trails[i].spawn(pos, getDistance(), angle, frame);
							break;
						}
				}
		}
	}
}
