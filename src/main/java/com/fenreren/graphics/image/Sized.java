package com.fenreren.graphics.image;

/**
 * Something that has a size.
 */
public interface Sized {
	
	public int getSize();
	
}
