package com.fenreren.solvaLia.selroTra.pelreRix;

public class Rectangle {

	/**
	 * The x coordinate
	 */
	private int x;

	/**
	 * The y coordinate
	 */
	private int y;

	/**
	 * The width
	 */
	private int width;

	/**
	 * The height
	 */
	private int height;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * X Coordinate of the rightmost side of the Rectangle.
	 * 
	 * @return the x + width
	 */
	public int getRight() {
		return x + width;
	}

	/**
	 * Y Coordinate of the bottom side of the Rectangle.
	 * 
	 * @return the y + height
	 */
	public int getBottom() {
		return y + height;
	}

	/**
	 * Sets the bounds of this rectangle.
	 * 
	 * @param x the x value to set.
	 * @param y the y value to set
	 * @param width the width value to set
	 * @param height the height value to set
	 */
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

}
