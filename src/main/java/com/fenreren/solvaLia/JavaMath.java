/*
 * Float wrappers over java.lang.Math: each widens its argument to double, computes there, and
 * narrows the result back to float.
 */
package com.fenreren.solvaLia;

public class JavaMath {
    public static float sqrt(float x) {
        return (float)Math.sqrt(x);
    }

    public static float cos(float x) {
        return (float)Math.cos(x);
    }

    public static float sin(float x) {
        return (float)Math.sin(x);
    }

    public static float atan(float x) {
        return (float)Math.atan(x);
    }

    public static float ceil(float x) {
        return (float)Math.ceil(x);
    }
}
