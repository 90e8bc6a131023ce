/*
 * Fills the shared eight-entry table either as a color ramp or as one color's unpacked channels,
 * and routes every blend through computeArgb, which subclasses define.
 */
package com.fenreren.solvaLia.pelreRix;

import com.fenreren.solvaLia.BitOps;

abstract public class BaseBlender extends AbstractColorMap {
    private static final int ZERO_INDEX = 0;
    private static final int ONE_INDEX = 1;
    private static final int TWO_INDEX = 2;
    private static final int THREE_INDEX = 3;
    private static final int FOUR_INDEX = 4;
    private static final int FIVE_INDEX = 5;

    @Override
    public void fillRamp(int ARGB, int paired) {
        int[] table = this.table;
        table[ZERO_INDEX] = paired;
        int ix = 0;
        while (++ix < TABLE_SIZE) {
            // Entry ix holds ARGB over paired at alpha ix*255/7: ix 1 gives 36 and ix 7 gives 255,
            // so getLevel can later pick an entry from alpha's top three bits.
            table[ix] = mix(ARGB, paired, ix * 255 / (TABLE_SIZE - 1));
        }
    }

    @Override
    public void setColor(int ARGB) {
        int[] table = this.table;
        table[ZERO_INDEX] = BitOps.alphaOf(ARGB);
        table[ONE_INDEX] = BitOps.redOf(ARGB);
        table[TWO_INDEX] = BitOps.greenOf(ARGB);
        table[THREE_INDEX] = BitOps.blueOf(ARGB);
        table[FOUR_INDEX] = ARGB;
    }

    @Override
    public int blend(int dst, int alpha) {
        int[] table = this.table;
        // Scales the stored alpha by the pixel alpha (255 and 128 give 128), reading the entries
        // setColor wrote.
        return computeArgb(table[ZERO_INDEX] * alpha / 255, table[ONE_INDEX],
                table[TWO_INDEX], table[THREE_INDEX], dst);
    }

    @Override
    public int mix(int ARGB, int paired, int alpha) {
        return computeArgb(BitOps.alphaOf(ARGB) * alpha / 255,
                BitOps.redOf(ARGB), BitOps.greenOf(ARGB), BitOps.blueOf(ARGB), paired);
    }

    /**
     * @param alpha from [0..255]
     */
    abstract protected int computeArgb(int alpha, int r, int g, int b, int dst);

    BaseBlender() {
        // For subclasses
    }
}
