/*
 * Renders indexed images whose table holds 4 byte ARGB entries after the record's fixed part.
 * Index 2 reads from getFixedSize() + 8, and the entry's own alpha is kept.
 */
package com.fenreren.frontpanel.image.format;

import com.fenreren.core.image.format.ImageSlot;
import com.fenreren.core.image.format.VariableRecord;
import com.fenreren.microbsp.microui.Tools;

import ej.fp.widget.MicroUIDisplay;

/**
 * Indexed format with a table of 32 bit ARGB colors.
 */
public class Rgba32Format extends AbstractStreamFormat {
	public Rgba32Format(MicroUIDisplay display, ImageSlot slot) {
		super(display, slot);
	}
	
	@Override
	public int getSize() {
		return 10;
	}

	@Override
	protected int readSample(VariableRecord vrec, int index) {
		return Tools.get32(vrec.data, vrec.getFixedSize() + index * 4, vrec.bigEndian);
	}
}
