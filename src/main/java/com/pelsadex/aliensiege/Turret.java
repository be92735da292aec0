package com.pelsadex.aliensiege;

public class Turret {
	private int cooldown;

	public int frame;
	public Vec2 position;
	public float length;
	public float alpha;
	public double angle;
	public boolean alive;
	
	public Turret() {
		position = new Vec2(0, 0);
		length = 0;
		alpha = 0;
		angle = 0;
		alive = false;
	}

	/**
	 * Alpha drops by 0.1 every 100 ms, so a freshly spawned turret dies after roughly a second.
	 * The cooldown is reset rather than carrying over lateness.
	 */
	public void tick(int elapsed) {
		cooldown -= elapsed;
		if (cooldown < 0) {
			cooldown = 100;
			alpha -= 0.1f;
			if (alpha < 0.1f) alive = false;
		}
	}
	
	public void spawn(Vec2 position, float length, double angle, int frame) {
		this.frame = frame;
		this.position = position;
		this.alpha = 1;
		this.length = length;
		this.angle = angle;
		this.alive = true;
	}
}
