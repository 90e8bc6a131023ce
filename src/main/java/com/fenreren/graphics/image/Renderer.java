package com.fenreren.graphics.image;

/**
 * A renderer whose result can be refreshed.
 */
public interface Renderer extends Sized {
	
	public void refresh();
}
