/*
 * Renders indexed images whose table holds 3 byte RGB entries starting after the record's fixed
 * part. Index 2 reads the bytes at getFixedSize() + 6, and alpha is forced to 0xff.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.core.image.format.VariableRecord;
import com.fenreren.microbsp.microui.Tools;

import ej.fp.widget.MicroUIDisplay;

/**
 * Indexed format with a table of 24 bit RGB colors.
 */
public class Rgb24Format extends AbstractStreamFormat {
	public Rgb24Format(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}
	
	@Override
	public int getSize() {
		return 9;
	}

	@Override
	protected int readSample(VariableRecord vrec, int index) {
		return Tools.get24(vrec.data, vrec.getFixedSize() + index * 3, vrec.bigEndian) | 0xff000000;
	}
}
