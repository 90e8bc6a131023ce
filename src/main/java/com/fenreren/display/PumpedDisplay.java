package com.fenreren.display;

/**
 * A display that reports the size of its pump.
 */
public interface PumpedDisplay {

    /**
     * @return the display pump size
     */
    int getDisplayPumpSize();
}
