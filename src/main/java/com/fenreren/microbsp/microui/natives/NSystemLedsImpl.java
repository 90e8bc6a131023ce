/*
 * Exposes the simulated LEDs of the front-panel device to native calls. Each LED widget is
 * addressed by the decimal string of its index. The LED count is looked up once and cached.
 * Intensity reads and writes go through getLed, and a NullPointerException from that path is
 * treated as a missing LED: ignored on write, read as 0.
 */
package com.fenreren.microbsp.microui.natives;

import com.fenreren.microbsp.microui.Startup;

import ej.fp.Device;
import ej.fp.widget.MicroUILED;

/**
 * Native functions of the system LEDs.
 */
public class NSystemLedsImpl {

    /**
     * Number of LEDs.
     */
    static int ledCount = -1;
    
    /**
     * Used to set the trace queues IDs.
     * This is used for debug information.
     * 
     * @param traceGroup
     *            type of trace
     * @param traceId
     *            id of the traced group
     * @return always <code>0</code>.
     */
    public static int setTraceGroupID(int traceGroup, int traceId){
        return 0;
    }

    /**
     * Returns the number of LEDs on the board.
     * 
     * @return Returns the number of LEDs.
     */
    public static int getNbLeds() {
        // -1 marks the count as not yet computed. The front panel is started first so that its LED
        // widgets exist when they are counted.
        if (ledCount == -1) {
            Startup.initialize();
            ledCount = Device.getDevice().getWidgets(MicroUILED.class).size();
        }
        return ledCount;
    }
    
    /**
     * Sets the LED intensity.
     * 
     * @param ledNumber
     *            The number of the LED to set its intensity.
     * @param ledIntensity
     *            The intensity to set to the LED.
     */
    public static void setLedIntensityNative(int ledNumber, int ledIntensity){
        try {
            getLed(ledNumber).setIntensity(ledIntensity);
        } catch (NullPointerException e){
            // do nothing
        }
    }
    
    /**
     * Gets the intensity of a LED.
     * 
     * @param ledNumber
     *            The number of the LED to get its intensity.
     * @return Returns the LED intensity; <code>0</code> when the LED does not exist.
     */
    public static int getLedIntensityNative(int ledNumber){
        try {
            return getLed(ledNumber).getIntensity();
        } catch (NullPointerException e){
            return 0;
        }
    }

    /**
     * Looks up the LED widget by its number.
     */
    private static MicroUILED getLed(int ledNumber) {
        // The widget is looked up by name, so LED 3 must be registered under the name "3".
        return (MicroUILED) Device.getDevice().getWidget(MicroUILED.class, Integer.toString(ledNumber));
    }
}
