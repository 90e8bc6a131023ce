/*
 * Adapts DisplayGraphics to a MicroUIDisplay using system properties read through Properties.
 * Layout flags are read at construction, pixel format and pump size on each call, and an optional
 * sleep runs on flush waits; drawing and flush logging are off.
 */
package com.fenreren.microbsp.microui;

import com.fenreren.bosStackD.DisplayGraphics;

import ej.fp.widget.MicroUIDisplay;

public class LcdDisplayExtended extends DisplayGraphics {

    private final int flushTime;

    public LcdDisplayExtended(MicroUIDisplay display, boolean bigEndian) {
        // Each layout flag is true unless its property is set to something other than "true".
        super(display, bigEndian,
                Properties.get(Properties.DISPLAY_MEM_LAYOUT_PROPERTY, true),
                Properties.get(Properties.DISPLAY_BYTE_LAYOUT_PROPERTY, true));
        // Delay applied when waiting for a flush
        flushTime = Properties.get(Properties.FLUSH_TIME, 0);
    }

	@Override
	public byte platformGetLCDFormat() {
        return (byte) Properties.get(Properties.DISPLAY_FORMAT, 0);
	}

	@Override
	public int getDisplayPumpSize() {
        return Properties.get(Properties.DISPLAY_PUMPSIZE_PROPERTY, 0);
	}

	@Override
	public boolean logDrawingOperations() {
		return false;
	}

	@Override
	public boolean logFlushOperations() {
		return false;
    }

    @Override
    public void platformWaitFlush() {
        // Zero, the default, or a negative value skips the wait, since Thread.sleep rejects
        // negative times.
        if (flushTime > 0) {
            try {
                Thread.sleep(flushTime);
            } catch (InterruptedException e) {
            }
        }
    }
}
