package com.pelsadex.aliensiege;

public class Missile extends Bullet {
	public Vec2 target;
	public Player owner;

	public Missile() {
	  moveVec = new Vec2(0, 0);
	  pos = new Vec2(0, 0);
	  speed = 0;
	  destPos = new Vec2(0, 0);
	  color = new float[3];
	  color[0] = 0;
	  color[1] = 0;
	  color[2] = 0;
	}

	public int getDistance() {
		return (int)pos.subtract(target).length();
	}

	public void launch(Vec2 sourcePos, Vec2 finalPos, float speed, float moveSpeed, float[] color, Player owner) {
		// target keeps the launch point, so getDistance gives the distance travelled so far.
		target = sourcePos;
		destPos = finalPos;
		active = true;
		startPos = sourcePos;
		pos = sourcePos;
		this.speed = speed;
		this.color = color;
		kind = 250;
		frame = 0;
		this.owner = owner;
		moveVec = destPos.subtract(pos);
		moveVec.normalize();
		moveVec = moveVec.scale(moveSpeed);
		// Heading in degrees, folded into the range 0 to 360.
		angle = 180.0 / Math.PI * Math.atan2(-(sourcePos.x-finalPos.x), sourcePos.y-finalPos.y);
		if (angle < 0) angle += 360.0;
		if (angle > 360) angle -= 360.0;
	}

	public void update(int elapsed, GameWorld world, Turret[] turrets, Player player, SoundManager sound) {
		// Cycle through the four animation frames
		kind -= elapsed;
		if (kind < 0) {
			kind = 100;
			frame++;
			if (frame > 3) frame = 0;
		}
		if (active) {
			pos = pos.add(moveVec);
			if (moveVec.y > 0) {
				if (pos.y > destPos.y) {
					pos = destPos;
					active = false;
					world.spawnEnemy(pos, (int)speed, 20, 0, player);
					sound.playExplosion();
				}
			} else if (moveVec.y < 0)
				if (pos.y < destPos.y) {
					active = false;
					pos = destPos;
					world.spawnEnemy(pos, (int)speed, 10, 50, player);
					sound.playExplosion();
					for (int i = 0; i < turrets.length; i++)
						if (!turrets[i].alive) {
							turrets[i].spawn(pos, getDistance(), angle, frame);
							break;
						}
				}
		}
	}
}
