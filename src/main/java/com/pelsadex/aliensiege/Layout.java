/*
 * bottom is worked out once in the constructor and does not follow later writes to y or height.
 */
package com.pelsadex.aliensiege;

/**
 * A screen rectangle in pixels. bottom is y + height.
 */
public class Layout {
	public int x, y, width, height, bottom;
	
	public Layout(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.bottom = y + height;
	}
}
