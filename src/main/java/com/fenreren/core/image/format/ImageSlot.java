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
	 * The opaque flag.
	 */
	private boolean opaque;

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
				opaque=true;
				break;
			default:
				opaque=false;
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
	 * Tell if the image of the Slot is fully opaque.
	 * @return (boolean) true if the image is fully opaque.
	 */
	public boolean isOpaque() {
		return opaque;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}
}
