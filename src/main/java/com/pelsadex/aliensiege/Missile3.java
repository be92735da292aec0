package com.pelsadex.aliensiege;

/**
 * Homing shot aimed at a building; on impact or landing it also starts the first free trail
 * from its position.
 */
public class Missile3 extends Bullet {
	public Building building;
	
	public void update(int ms, GameWorld world, Player player, Turret[] trails, SoundManager sound) {
		// frameTimer counts down in ms. Every 100 ms the frame steps through 0..3 and wraps.
		frameTimer -= ms;
		if (frameTimer < 0) {
			frameTimer = 100;
			frame++;
			if (frame > 3) {
				frame = 0;
			}
		}
		if (active) {
			pos = pos.add(moveVec);
			if (building.health > 0f) {
				if (building.isNear(pos)) {
					active = false;
					building.health -= 25f;
					if (building.health < 0.0f) {
						sound.playExplosion();
						// Destruction blast is centred on the building and sized square from its
						// width.
						world.spawnExplosion(building.position.add(building.size.divide(2f)), new Vec2(building.size.x, building.size.x));
						building.health = 0.0f;
					}
					else {
						sound.playShield();
						world.spawnExplosion(pos, new Vec2(20.0f, 20.0f));
					}
					// Only the first trail slot that is not alive is reused. With none free,
					// nothing spawns.
					for (int i = 0; i < trails.length; i++) {
						if (!trails[i].alive) {
							trails[i].spawn(pos, 1026.0f, angle, frame);
							break;
						}
					}
				}
			}
			else {
				// With the building already at 0 health, the shot flies on until it passes
				// destPos.y.
				if (pos.y > destPos.y) {
					world.spawnExplosion(pos, new Vec2(20.0f, 20.0f));
					active = false;
					sound.playExplosion();
					for (int i = 0; i < trails.length; i++) {
						if (!trails[i].alive) {
							trails[i].spawn(pos, 1026.0f, angle, frame);
							break;
						}
					}
				}
			}
		}
		if (active) {
			for (int j = 0; j < world.enemies.length; j++) {
				if (world.enemies[j].isAlive() && world.enemies[j].isNear(pos)) {
					active = false;
					// A hit spawns a new enemy at the impact point with 1.5 times the score,
					// truncated: score 10 gives 15.
					world.spawnEnemy(pos, (int)blastSize, 20, (int)(world.enemies[j].score * 1.5), world.enemies[j].owner);
					sound.playExplosion();
					world.enemies[j].owner.addScore(world.enemies[j].score, sound);
					for (int i = 0; i < trails.length; i++) {
						if (!trails[i].alive) {
							trails[i].spawn(pos, 1026.0f, angle, frame);
							return;
						}
					}
					return;
				}
			}
		}
	}
	
	public void launch(Vec2 startPos, Vec2 dest, int blastSize, float[] color, float moveSpeed, Building building) {
		destPos = dest;
		pos = startPos;
		this.blastSize = blastSize;
		active = true;
		this.color = color;
		this.startPos = startPos;
		moveVec = destPos.subtract(pos);
		moveVec.normalize();
		moveVec = moveVec.scale(moveSpeed);
		this.building = building;
		frame = 0;
		frameTimer = 250;
		// The heading in degrees is wrapped into 0..360.
		angle = Math.toDegrees(Math.atan2(-(startPos.x - dest.x), startPos.y - dest.y));
		if (angle < 0.0f) {
			angle += 360.0f;
		}
		if (angle > 360.0f) {
			angle -= 360.0f;
		}
	}
}
