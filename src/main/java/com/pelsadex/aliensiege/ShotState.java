package com.pelsadex.aliensiege;

/**
 * Shared fields for shot-like enemies; subclasses set active and lifespan when launched.
 */
public class ShotState {
	public Vec2 location;
	public int health;
	public boolean active;
	public int lifespan;
	public int score;
}
