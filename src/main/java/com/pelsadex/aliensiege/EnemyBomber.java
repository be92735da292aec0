package com.pelsadex.aliensiege;

/**
 * Flies to a hover point in phase 0, then bobs 20 units up and down around it while firing at
 * buildings.
 */
public class EnemyBomber extends ShotState {
	public int interval;
	public int timer;
	public float speed;
	public Vec2 destination;
	public Vec2 direction;
	public int phase;

	public EnemyBomber() {
		active = false;
		interval = 0;
		timer = 0;
		speed = 0;
		destination = new Vec2(0, 0);
		direction = new Vec2(0, 0);
		phase = 0;
	}

	private void toggleAltitude() {
		// Alternate the hover target up and down by 20 units
		if (phase == 1) {
			destination.y += 20;
			direction = new Vec2(0, 1);
			speed = 0.25f;
			phase = 2;
		} else {
			destination.y -= 20;
			direction = new Vec2(0, -1);
			speed = 0.25f;
			phase = 1;
		}
	}

	/**
	 * Keeps drawing indices until one has health of at least 1; with no such building standing it
	 * fires nothing. The shot starts offset by (32, 32) from location.
	 */
	private void attackRandomBuilding(ProjectilePool projPool, Building[] buildings, SoundManager sound)
	{
		boolean standing = false;
		for (int i = 0; i < buildings.length; i++)
			if (buildings[i].health >= 1) standing = true;
		if (!standing) return;
		int index = (int)(Math.random() * buildings.length);
		while (buildings[index].health < 1)
			index = (int)(Math.random() * buildings.length);
		projPool.fireEnemyShot(location.add(new Vec2(32, 32)), buildings[index]);
		sound.playEnemyShot();
	}

	public void update(int elapsed, ProjectilePool projPool, Building[] buildings, SoundManager sound)
	{
		if (active) {
			// Once within one step of the target it snaps onto it, then picks the next target 20
			// units away.
			if (location.subtract(destination).length() < direction.length() * speed) {
				location = new Vec2(destination.x, destination.y);
				toggleAltitude();
			} else {
				location = location.add(direction.scale(speed));
			}
			// Should one or more bombs be dropped?
			if (phase != 0) {
				timer -= elapsed;
				if (timer < 0) {
					// Adding the interval instead of resetting the timer carries the overshoot
					// forward. This keeps the average fire rate, with at most one shot per update.
					timer += interval;
					attackRandomBuilding(projPool, buildings, sound);
				}
			}
		}
	}

	public void launch(Vec2 location, Vec2 destination, float speed, int score) {
		active = true;
		this.location = location;
		this.destination = destination;
		this.phase = 0;
		this.speed = speed;
		this.interval = 2000;
		this.timer = this.interval;
		this.score = score;
		// Normalised, so speed is the distance covered per update.
		direction = this.destination.subtract(this.location);
		direction.normalize();
	}
}
