package com.pelsadex.aliensiege;

/**
 * Shared fields for shot-like enemies; subclasses set active and score, the points a kill pays,
 * when launched.
 */
public class ShotState {
	public Vec2 location;
	public int health;
	public boolean active;
	public int lifespan;
	public int score;
}
