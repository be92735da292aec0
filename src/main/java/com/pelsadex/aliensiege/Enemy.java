/*
 * Models an enemy blast whose radius is frame: spawn starts it at 0, tick grows it by 2 per step
 * up to maxFrame, then shrinks it by 1 until -1, where isAlive turns false and the slot can be
 * spawned again.
 */
package com.pelsadex.aliensiege;

public class Enemy {
	public Vec2 position;
	public int frame;
	//0 -> nothing
	//1+ -> size
	private float maxFrame = -1;
	private boolean reversing = false;
	private int frameDelay;
	private int timer;
	public int score;
	public Player owner;
	
	public Enemy() {
		position = new Vec2(0, 0);
		maxFrame = 0;
	}
	
	public void tick(int tick) {
		timer -= tick;
		if (timer < 0) {
			timer = frameDelay;
			if (reversing) {
				frame += 2;
				if (frame >= maxFrame) {
					reversing = false;
				}
			}
			else {
				frame--;
			}
		}
	}
	
	public void spawn(Vec2 pos, float maxFrame, int delay, int score, Player owner) {
		position = pos;
		this.maxFrame = maxFrame;
		frameDelay = delay;
		frame = 0;
		reversing = true;
		this.score = score;
		this.owner = owner;
	}
	
	public boolean isAlive() {
		return frame > -1;
	}
	
	public boolean isNear(Vec2 other) {
		// A point counts as hit only inside the radius less 5, so below frame 5 nothing is hit.
		return other.subtract(position).length() <= frame - 5;
	}
}
