/*
 * Plays a four-frame explosion at a given spot: start arms it, and tick advances frame every 150
 * ms through 0..3, clearing active after frame 3 so the slot can be reused.
 */
package com.pelsadex.aliensiege;

public class Explosion {
	public Vec2 position;
	public Vec2 size;
	public boolean active; //"not done yet"
	public int frame;
	private int timer;
	
	public Explosion() {
		position = new Vec2(0.0f, 0.0f);
		size = new Vec2(0.0f, 0.0f);
		active = false;
		frame = 0;
		timer = 0;
	}
	
	public void tick(int ms) {
		if (active) {
			timer -= ms;
			if (timer < 0) {
				timer += 150;
				frame++;
				if (frame > 3) {
					active = false;
				}
			}
		}
	}
	
	public void start(Vec2 pos, Vec2 size) {
		position = pos;
		this.size = size;
		active = true;
		timer = 150;
		frame = 0;
	}
}
