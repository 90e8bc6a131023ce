package com.fenreren.microbsp.microui;

/**
 * Manages the display properties.
 */
public class Properties {

    /**
     * Working buffer property.
     */
	public final static String DISPLAY_WORKINGBUFFER_PROPERTY = "com.fenreren.microbsp.microui.io.workingBuffer";

    /**
     * Display pixel format property.
     */
	public final static String DISPLAY_FORMAT = "com.fenreren.microbsp.microui.io.display.pixel";

    /**
     * Display memory layout property.
     */
	public final static String DISPLAY_MEM_LAYOUT_PROPERTY = "com.fenreren.microbsp.microui.io.display.memoryLayout";
  
    /**
     * Display byte layout property.
     */
	public final static String DISPLAY_BYTE_LAYOUT_PROPERTY = "com.fenreren.microbsp.microui.io.display.byteLayout";

    /**
     * Display pump size property.
     */
	public final static String DISPLAY_PUMPSIZE_PROPERTY = "com.fenreren.microbsp.microui.io.display.pumpSize";

    /**
     * PNG Decoder property.
     */
	public final static String DISPLAY_PNG_PROPERTY = "com.fenreren.microbsp.microui.image.decoder.png";
    
    /**
     * BMPM Decoder property.
     */
	public final static String DISPLAY_BMPM_PROPERTY = "com.fenreren.microbsp.microui.image.decoder.bmpm";
  
    /**
     * Images list.
     */
	public final static String IMAGEN_LIST = "frontpanel.images.static.list";
    
    /**
     * Internal fonts list.
     */
	public final static String FONTGEN_INTERNAL_LIST = "frontpanel.fonts.internal.list";
    
    /**
     * External fonts list.
     */
	public final static String FONTGEN_EXTERNAL_LIST = "frontpanel.fonts.external.list";

    /**
     * Delay applied when waiting for a flush.
     */
    public final static String FLUSH_TIME = "frontpanel.flush.time";

    /**
     * Get a boolean property.
     *
     * @param name property path.
     * @param value The expected value.
     * @param def A default value.
     * @return whether the property equals the expected value, or the default value if not defined.
     */
    public static boolean get(String name, boolean value, boolean def) {
        try {
            return System.getProperty(name).trim().equals(Boolean.toString(value));
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * Get a boolean property.
     *
     * @param name property path.
     * @param def A default value.
     * @return the value, or the default value if not defined.
     */
    public static boolean get(String name, boolean def) {
        return get(name, true, def);
    }

    /**
     * Get an integer property.
     *
     * @param name property path.
     * @param def A default value.
     * @return the value, or the default value if not defined.
     */
    public static int get(String name, int def) {
        try {
            return Integer.parseInt(System.getProperty(name).trim());
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * Get a string property.
     *
     * @param name property path.
     * @param def A default value.
     * @return the value, or the default value if not defined.
     */
    public static String get(String name, String def) {
        try {
            return System.getProperty(name).trim();
        } catch (Exception e) {
        }
        return def;
    }
}
