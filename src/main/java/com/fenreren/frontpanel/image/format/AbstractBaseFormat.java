package com.fenreren.frontpanel.image.format;

import com.fenreren.graphics.image.AbstractBaseRenderer;
import com.fenreren.core.image.format.FixedRecord;
import com.fenreren.core.image.format.ImageSlot;

import ej.fp.widget.MicroUIDisplay;

/**
 * Base abstract class for renderers that read their data through a fixed record.
 */
public abstract class AbstractBaseFormat extends AbstractBaseRenderer {
	public AbstractBaseFormat(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}
	
	/**
	 * Create an appropriate reader for this format. 
	 * @param data image data.
	 * @param bigEndian using big endian flag.
	 * @return a reader.
	 */
	protected FixedRecord createReader(byte[] data, boolean bigEndian) {
		return new FixedRecord(data, bigEndian);
	}
	
}
