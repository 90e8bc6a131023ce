package com.fenreren.graphics.image;

/**
 * A renderer that can convert colors and write single pixels.
 */
public interface PixelBuffer extends Renderer {
	
	public int readPixel(int pixel);
	
	public int convertColor(int color);
	
	public void drawPixel(int x, int y, int color);
}
