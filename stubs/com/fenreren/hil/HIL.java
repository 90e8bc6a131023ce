/*
 * Plain stand-in for the host simulator's HIL entry point, which can't be had. It only gives the
 * one native interface.
 */
package com.fenreren.hil;

/**
 * Entry point of the host's native interface.
 */
public class HIL {

    /**
     * The only native interface.
     */
    private static final NativeInterface instance = new NativeInterface();

    /**
     * Returns the native interface.
     *
     * @return the native interface.
     */
    public static NativeInterface getInstance() {
        return instance;
    }
}
