package com.fenreren.display;

/**
 * Marks the class that serves the display natives.
 */
public interface DisplayNatives {
}
