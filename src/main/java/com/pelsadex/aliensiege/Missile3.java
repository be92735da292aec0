package com.pelsadex.aliensiege;

/**
 * Homing shot aimed at a building; on impact or landing it also fires the first free turret slot
 * from its position.
 */
public class Missile3 extends Bullet {
	public Building weapon;
	
	public void update(int ms, GameWorld world, Player stats, Turret[] turrets, SoundManager sound) {
		// kind is reused as a countdown in ms. Every 100 ms the frame steps through 0..3 and
		// wraps.
		kind -= ms;
		if (kind < 0) {
			kind = 100;
			frame++;
			if (frame > 3) {
				frame = 0;
			}
		}
		if (active) {
			pos = pos.add(moveVec);
			if (weapon.health > 0f) {
				if (weapon.isNear(pos)) {
					active = false;
					weapon.health -= 25f;
					if (weapon.health < 0.0f) {
						sound.playExplosion();
						// Destruction blast is centred on the building and sized square from its
						// width.
						world.spawnExplosion(weapon.position.add(weapon.size.divide(2f)), new Vec2(weapon.size.x, weapon.size.x));
						weapon.health = 0.0f;
					}
					else {
						sound.playShield();
						world.spawnExplosion(pos, new Vec2(20.0f, 20.0f));
					}
					// Only the first turret slot that is not alive is reused. With none free,
					// nothing spawns.
					for (int i = 0; i < turrets.length; i++) {
						if (!turrets[i].alive) {
							turrets[i].spawn(pos, 1026.0f, angle, frame);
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
					for (int i = 0; i < turrets.length; i++) {
						if (!turrets[i].alive) {
							turrets[i].spawn(pos, 1026.0f, angle, frame);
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
					world.spawnEnemy(pos, (int)speed, 20, (int)(world.enemies[j].score * 1.5), world.enemies[j].owner);
					sound.playExplosion();
					world.enemies[j].owner.addScore(world.enemies[j].score, sound);
					for (int i = 0; i < turrets.length; i++) {
						if (!turrets[i].alive) {
							turrets[i].spawn(pos, 1026.0f, angle, frame);
							return;
						}
					}
					return;
				}
			}
		}
	}
	
	public void launch(Vec2 startPos, Vec2 dest, int movesFor, float[] patternData, float waveLifetime, Building building) {
		destPos = dest;
		pos = startPos;
		speed = movesFor;
		active = true;
		color = patternData;
		this.startPos = startPos;
		moveVec = destPos.subtract(pos);
		moveVec.normalize();
		moveVec = moveVec.scale(waveLifetime);
		weapon = building;
		frame = 0;
		kind = 250;
		// 57.2957... is degrees per radian. The result is wrapped into 0..360.
		angle = 57.295779513082320877 * Math.atan2(-(startPos.x - dest.x), startPos.y - dest.y);
		if (angle < 0.0f) {
			angle += 360.0f;
		}
		if (angle > 360.0f) {
			angle -= 360.0f;
		}
	}
}
