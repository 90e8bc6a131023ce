/*
 * Plain stand-in for the host simulator's native interface, which can't be had. The host copies
 * arrays between the application's memory and Java; here the Java arrays are the application's
 * memory, so the refresh and flush calls have nothing to move and no array is immortal. Resources
 * are read from the class path.
 */
package com.fenreren.hil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Access to the application's memory and resources.
 */
public class NativeInterface {

    /** Reads an array range from the application; nothing to do here. */
    public void refreshContent(byte[] array, int offset, int length) {
    }

    /** Reads an array range from the application; nothing to do here. */
    public void refreshContent(int[] array, int offset, int length) {
    }

    /** Reads an array range from the application; nothing to do here. */
    public void refreshContent(char[] array, int offset, int length) {
    }

    /** Reads an array from the application; nothing to do here. */
    public void refreshContent(byte[] array) {
    }

    /** Reads an array from the application; nothing to do here. */
    public void refreshContent(int[] array) {
    }

    /** Writes an array back to the application; nothing to do here. */
    public void flushContent(byte[] array) {
    }

    /** Writes an array back to the application; nothing to do here. */
    public void flushContent(int[] array) {
    }

    /** Tells whether an array lives in immortal memory: never here. */
    public boolean isImmortal(byte[] array) {
        return false;
    }

    /** Tells whether an array lives in immortal memory: never here. */
    public boolean isImmortal(int[] array) {
        return false;
    }

    /** Reads an immortal array from the application; nothing to do here. */
    public void refreshImmortalContent(byte[] array) {
    }

    /** Reads an immortal array from the application; nothing to do here. */
    public void refreshImmortalContent(int[] array) {
    }

    /** Writes an immortal array back to the application; nothing to do here. */
    public void flushImmortalContent(byte[] array) {
    }

    /** Writes an immortal array back to the application; nothing to do here. */
    public void flushImmortalContent(int[] array) {
    }

    /**
     * Returns the bytes of a class path resource.
     *
     * @param name
     *            the resource name, with or without a leading '/'.
     * @return the resource bytes; <code>null</code> when there is no such resource.
     */
    public byte[] getResourceContent(String name) {
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        try (InputStream in = NativeInterface.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
