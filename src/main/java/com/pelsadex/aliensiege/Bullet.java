/*
 * Plain mutable record of one projectile's start, current and target positions, per-step motion
 * vector, angle, blast size, RGB colour, activity flag and animation counters, with no behaviour
 * of its own.
 */
package com.pelsadex.aliensiege;

public class Bullet 
{
	public int frameTimer;
	public Vec2 destPos=new Vec2(0,0);
	public Vec2 pos=new Vec2(0,0);
	public float blastSize=0;
	public boolean active=false;
	public float[] color=new float[3];
	public Vec2 moveVec=new Vec2(0,0);
	public Vec2 startPos;
	public int frame;
	public double angle;
}
