/*
 * Player projectile moved by its base class and deactivated after leaving 0–1024 by 0–700; launch
 * scales the unit direction by speed, so (0,0) to (3,4) at 10 gives (6,8).
 */
package com.pelsadex.aliensiege;

public class PlayerShot extends MovingObject {
	public Player owner;

	@Override
	public void move(int elapsed, GameWorld world) {
		if (active) {
			super.move(elapsed, world);
			if (position.x < 0) active = false;
			if (position.x > 1024) active = false;
			if (position.y < 0) active = false;
			if (position.y > 700) active = false;
		}
	}

	public void launch(Vec2 sourceLoc, Vec2 destLoc, float speed, Player owner, float[] color) {
		velocity = destLoc.subtract(sourceLoc);
		velocity.normalize();
		velocity = velocity.scale(speed);
		position = sourceLoc;
		this.speed = speed;
		active = true;
		this.owner = owner;
		this.color = color;
	}
}
