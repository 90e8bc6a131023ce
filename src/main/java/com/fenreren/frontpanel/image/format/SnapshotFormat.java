package com.fenreren.frontpanel.image.format;

import com.fenreren.graphics.image.ImageManager;
import com.fenreren.graphics.image.PixelBuffer;
import com.fenreren.core.image.format.ImageSlot;

import ej.fp.FrontPanel;
import ej.fp.Image;
import ej.fp.widget.MicroUIDisplay;

/**
 * Base class for formats that replace the slot's image with a new transparent one,
 * remembering the original image.
 */
public abstract class SnapshotFormat extends AbstractBaseFormat implements PixelBuffer {
	public SnapshotFormat(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}
	
	@Override
	public void refresh() {
		Image snapshot = decoder.getImage();
		Image accelerated = FrontPanel.getFrontPanel().newImage(snapshot.getWidth(), snapshot.getHeight(), 0, true);

		decoder.setImage(accelerated);

		ImageManager.images.put(accelerated, snapshot);
	}	
}
