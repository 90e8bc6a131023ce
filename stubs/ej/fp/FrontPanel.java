/*
 * Plain stand-in for the host simulator's front panel, which can't be had. A singleton that gives
 * the current device, makes images and holds the panel log, here the standard output.
 */
package ej.fp;

import java.io.PrintStream;

/**
 * The front panel of the simulated device.
 */
public class FrontPanel {

    /**
     * The front panel log.
     */
    public static PrintStream out = System.out;

    /**
     * The only front panel.
     */
    private static final FrontPanel frontPanel = new FrontPanel();

    /**
     * Returns the front panel.
     *
     * @return the front panel.
     */
    public static FrontPanel getFrontPanel() {
        return frontPanel;
    }

    /**
     * Returns the device of the front panel.
     *
     * @return the current device.
     */
    public Device getDevice() {
        return Device.getDevice();
    }

    /**
     * Checks the version of the widget library; every version is accepted here.
     *
     * @param internVersion
     *            the internal version.
     * @param userVersion
     *            the user version.
     */
    public void checkVersion(String internVersion, String userVersion) {
    }

    /**
     * Creates an image filled with a color.
     *
     * @param width
     *            the image width.
     * @param height
     *            the image height.
     * @param color
     *            the ARGB fill color.
     * @param withAlpha
     *            <code>false</code> to make the fill color opaque.
     * @return the new image.
     */
    public Image newImage(int width, int height, int color, boolean withAlpha) {
        Image image = new Image(width, height);
        image.fillRectangle(0, 0, width, height, withAlpha ? color : color | 0xFF000000);
        return image;
    }
}
