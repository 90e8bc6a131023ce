/*
 * Float and int math helpers. The transcendental functions delegate to JavaMath, while min, max,
 * abs, rounding and the geometry helpers are computed inline. atan2 uses a cheap polynomial for
 * ratios inside [-1, 1] and the library arctangent outside it, and it shifts negative angles up by
 * 2π.
 */
package com.fenreren.solvaLia;

public class FloatMath {
    public static final float PI = 3.1415927f;
    public static final float HALF_PI = 1.5707964f;
    public static final float QUARTER_PI = 0.7853982f;
    public static final float TWO_PI = 6.2831855f;

    public static float sqrt(float a) {
        return JavaMath.sqrt(a);
    }

    public static float cos(float angle) {
        return JavaMath.cos(angle);
    }

    public static float sin(float angle) {
        return JavaMath.sin(angle);
    }

    public static float atan(float value) {
        return JavaMath.atan(value);
    }

    public static float ceil(float value) {
        return JavaMath.ceil(value);
    }

    public static final float square(float value) {
        return value * value;
    }

    public static final float max(float a, float b) {
        return a > b ? a : b;
    }

    public static final float min(float a, float b) {
        return a > b ? b : a;
    }

    public static final float abs(float value) {
        return value > 0.0f ? value : -value;
    }

    public static final int square(int value) {
        return value * value;
    }

    public static final int max(int a, int b) {
        return a > b ? a : b;
    }

    public static final int min(int a, int b) {
        return a > b ? b : a;
    }

    public static final int abs(int value) {
        return value > 0 ? value : -value;
    }

    /**
     * Rounds half away from zero by adding or subtracting 0.5 and then truncating: 2.5 gives 3 and
     * -2.5 gives -3.
     */
    public static final int round(float value) {
        return (int)(value > 0.0f ? value + 0.5f : value - 0.5f);
    }

    /**
     * The cast truncates toward zero, so one is subtracted when the cast lands above the value:
     * -1.5 casts to -1, which exceeds -1.5, giving -2.
     */
    public static final int floor(float value) {
        int result = (int)value;
        return result - (result > value ? 1 : 0);
    }

    public static final float degToRad(float degrees) {
        return 0.017453292f * degrees;
    }

    /**
     * Adds 2π once to a negative angle, so -π/2 becomes 3π/2; an angle below -2π stays negative.
     */
    public static final float normalizeAngle(float angle) {
        return angle + (angle >= 0.0f ? 0.0f : TWO_PI);
    }

    // Polynomial approximation of atan, valid for -1 <= x <= 1.
    public static final float atanApprox(float x) {
        float ax = abs(x);
        return (0.2447f + 0.0663f * ax) * x * (1.0f - ax) + QUARTER_PI * x;
    }

    /**
     * Examples: y 1 with x 0 gives π/2, and y -1 with x -1 gives -π + atan(1) ≈ -3π/4, which is
     * shifted to 5π/4. With both arguments zero no branch runs, and NaN is returned because NaN <
     * 0 is false.
     */
    public static final float atan2(float y, float x) {
        float angle = Float.NaN;
        if (x > 0.0f) {
            angle = atanSafe(y / x);
        } else if (y >= 0.0f && x < 0.0f) {
            angle = PI + atanSafe(y / x);
        } else if (y < 0.0f && x < 0.0f) {
            angle = -PI + atanSafe(y / x);
        } else if (y > 0.0f && x == 0.0f) {
            angle = HALF_PI;
        } else if (y < 0.0f && x == 0.0f) {
            angle = -HALF_PI;
        }
        if (angle < 0.0f) {
            angle += TWO_PI;
        }
        return angle;
    }

    /**
     * The polynomial is used only inside [-1, 1], where its stated validity holds; larger ratios
     * go to the library atan.
     */
    private static final float atanSafe(float value) {
        return value <= 1.0f && value >= -1.0f ? atanApprox(value) : atan(value);
    }

    public static final float distanceSquared(float x1, float y1, float x2, float y2) {
        return square(x2 - x1) + square(y2 - y1);
    }

    public static final float distance(float x1, float y1, float x2, float y2) {
        return sqrt(distanceSquared(x1, y1, x2, y2));
    }

    // Squared distance from (x, y) to the segment (x1, y1)-(x2, y2).
    public static final float segmentDistance(float x, float y, float x1, float y1, float x2, float y2) {
        // A zero-length segment reduces to the point (x1, y1), which also avoids dividing by zero
        // below.
        float dist2 = distanceSquared(x1, y1, x2, y2);
        if (dist2 == 0.0f) {
            return distanceSquared(x, y, x1, y1);
        }
        // t is the point's projection onto the segment as a fraction of its length, clamped to [0,
        // 1] so the nearest point stays on the segment.
        float t = max(0.0f, min(1.0f, dotProduct(x - x1, y - y1, x2 - x1, y2 - y1) / dist2));
        return distanceSquared(x, y, x1 + t * (x2 - x1), y1 + t * (y2 - y1));
    }

    public static final float dotProduct(float x1, float y1, float x2, float y2) {
        return x1 * x2 + y1 * y2;
    }
}
