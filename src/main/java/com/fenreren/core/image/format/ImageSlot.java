package com.fenreren.core.image.format;

import com.fenreren.solvaLia.WorkingMemory;

import ej.fp.Image;

/**
 * A Slot.
 */
public class ImageSlot {
	/**
	 * The slot image.
	 */
	private Image image;

	/**
	 * The slot type.
	 */
	public final int type;

	/**
	 * The slot handle.
	 */
	private int handle;

	/**
	 * The cache flag.
	 */
	private boolean cacheable;

	/**
	 * Slot constructor.
	 * @param image (Image) image.
	 * @param type (int) slot type.
	 */
	public ImageSlot(Image image, int type) {
		this.image = image;
		this.type = type;
		this.handle = -1;
		switch (type) {
			case 0:
			case 3:
			case 4:
			case 13:
			case 14:
			case 15:
				cacheable=true;
				break;
			default:
				cacheable=false;
		}
	}
	
	/**
	 * Set Working memory slot handle.
	 * @param handle (int) handle.
	 */
	public void setHandle (int handle) {
		this.handle = handle;
	}
	
	/**
	 * Release the working memory entry.
	 */
	public void release() {
		if (this.handle != -1) {
			WorkingMemory.releaseAt(this.handle);
			handle = -1;
		}
	}

	/**
	 * Get the slot image.
	 * @return (Image) image.
	 */
	public Image getImage() {
		return this.image;
	}

	/**
	 * Set the slot image.
	 * @param image (Image) image.
	 */
	public void setImage(final Image image) {
		this.image = image;
	}
	
	/**
	 * Tell if the image of the Slot can be cached.
	 * @return (boolean) true if the image can be cached.
	 */
	public boolean isCacheable() {
		return cacheable;
	}

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}
}
