package com.pelsadex.aliensiege;

public class Turret {
	private int cooldown;

	public int index;
	public Vec2 position;
	public float scale;
	public float charge;
	public double lifetime;
	public boolean alive;
	
	public Turret() {
		position = new Vec2(0, 0);
		scale = 0;
		charge = 0;
		lifetime = 0;
		alive = false;
	}

	/**
	 * Charge drops by 0.1 every 100 ms, so a freshly spawned turret dies after roughly a second.
	 * The cooldown is reset rather than carrying over lateness.
	 */
	public void tick(int elapsed) {
		cooldown -= elapsed;
		if (cooldown < 0) {
			cooldown = 100;
			charge -= 0.1f;
			if (charge < 0.1f) alive = false;
		}
	}
	
	public void spawn(Vec2 position, float scale, double lifetime, int index) {
		this.index = index;
		this.position = position;
		this.charge = 1;
		this.scale = scale;
		this.lifetime = lifetime;
		this.alive = true;
	}
}
