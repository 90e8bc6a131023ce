/*
 * Concrete display graphics that reports a pump size and LCD format of zero, does nothing while
 * waiting for a flush, turns off drawing and flush logging, and hands out one shared, lazily
 * created instance.
 */
package com.fenreren.bosStackD;

import ej.fp.widget.MicroUIDisplay;

public class DefaultDisplayGraphics extends DisplayGraphics{

    public DefaultDisplayGraphics(MicroUIDisplay display, boolean bigEndian, boolean memoryXYLayout, boolean byteXYLayout) {
        super(display, bigEndian, memoryXYLayout, byteXYLayout);
    }

    public static DefaultDisplayGraphics waitFlushIfNeeded() {
        // On the first call the instance is built with a null display and all flags false; later
        // calls return the stored Instance, cast to this type.
        if(Instance==null) {
            Instance=new DefaultDisplayGraphics(null, false, false, false);
        }
        return (DefaultDisplayGraphics) Instance;
    }

    @Override
    public int getDisplayPumpSize() {
        return 0;
    }

    @Override
    protected byte platformGetLCDFormat() {
        return 0;
    }

    @Override
    protected void platformWaitFlush() {
    }

    @Override
    public boolean logDrawingOperations() {
        return false;
    }

    @Override
    public boolean logFlushOperations() {
        return false;
    }

}
