package com.fenreren.solvaLia.pelreRix;

/**
 * Abstraction to map ARGB source pixels to target pixels.
 */
public abstract class AbstractColorMap implements Blender {
    /**
     * Number of bits of the table index. Value is 3.
     */
    protected static final int SHIFT = 3;
    /**
     * Table size. Value is 8.
     */
    protected static final int TABLE_SIZE = 1 << SHIFT;
    private static final int SCALE_SHIFT = 4;
    private static final int INDEX_ZERO = 0;
    private static final int INDEX_ONE = 1;
    private static final int INDEX_TWO = 2;
    protected int[] table = new int[TABLE_SIZE];

    @Override
    public void setRange(int high, int low) {
        table[INDEX_ZERO] = low;
        table[INDEX_ONE] = ratio(255, high - low);
    }

    @Override
    public int getLevel(int alpha) {
        // Keeps the SHIFT most significant bits of the 8-bit alpha
        return table[alpha >>> (8 - SHIFT)];
    }

    @Override
    public int interpolate(int alpha) {
        return table[INDEX_ZERO] + ratio(alpha, table[INDEX_ONE]);
    }

    private static int ratio(int a, int b) {
        return (((a << SCALE_SHIFT) / b) + 8) >> SCALE_SHIFT;
    }
}
