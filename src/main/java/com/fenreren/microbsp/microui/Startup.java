package com.fenreren.microbsp.microui;

import pelreRix.selroTra.selroTra.StackOps;

import ej.fp.Device;
import ej.fp.FrontPanel;

/**
 * Do the system initialization.
 */
public class Startup {

    /**
     * A device.
     */
    private static Device device;

    /**
     * Initialize the system
     *
     * @return The device
     */
    public static Device initialize() {
        if (device == null) {
            // Check library version
            checkVersions();
            device = Device.getDevice();

            // Initialize the engine memory ranges
            StackOps.initialize(0, 4, 25165824, 25165824, 1048576, true);
        }
        return device;
    }

    /**
     * Check version of the Front Panel library.
     */
    private static void checkVersions() {
        try {
            
            final String userVersion = System.getProperty("frontpanel.widget-microui.user.version");
            final String internVersion = System.getProperty("frontpanel.widget-microui.intern.version");
            
            // Try to check version
            try {
                FrontPanel.getFrontPanel().checkVersion(internVersion, userVersion);
            } catch (Exception e) {
                throw new RuntimeException("Front Panel library error (graphical engine's microui-widget library): " + e.getMessage(), e);
            }

        } catch (Exception f) {
            // Version check failures stop the start-up
            throw f;
        }
    }
}
