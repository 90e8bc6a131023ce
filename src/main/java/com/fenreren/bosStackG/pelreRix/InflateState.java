/*
 * Typed view of a RAM record of ten consecutive 4-byte int slots, with offsets chained from
 * LIMIT_IN at 0 to TABLE_LIMIT at 36. Each method does a read-modify-write on one slot through the
 * inherited i and a accessors. The take methods return the value before the change; the others
 * return whatever a returns after storing.
 */
package com.fenreren.bosStackG.pelreRix;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

public class InflateState extends RamValue {
    public static final int LIMIT_IN = 0;
    public static final int COUNT_IN = 0 + 4;
    public static final int OUT_POS = COUNT_IN + 4;
    public static final int OUT_REMAIN = OUT_POS + 4;
    public static final int BIT_BUF = OUT_REMAIN + 4;
    public static final int BIT_COUNT = BIT_BUF + 4;
    public static final int LIT_TABLE = BIT_COUNT + 4;
    public static final int DIST_TABLE = LIT_TABLE + 4;
    public static final int BLOCK_TABLE = DIST_TABLE + 4;
    public static final int TABLE_LIMIT = BLOCK_TABLE + 4;

    public InflateState(int address) {
        super(address);
    }

    public InflateState(char address) {
        super(address);
    }

    public InflateState(RangeNode ramRegion, int address) {
        super(ramRegion, address);
    }

    public InflateState(RangeNode ramRegion, char address) {
        super(ramRegion, address);
    }

    /**
     * Post-increment: returns the old limit, then stores it plus one, so a stored 7 returns 7 and
     * leaves 8.
     */
    public int takeInLimit() {
        int old = getInt(LIMIT_IN);
        setInt(LIMIT_IN, old + 1);
        return old;
    }

    public int addInCount(int len) {
        return setInt(COUNT_IN, getInt(COUNT_IN) + len);
    }

    /**
     * Post-decrement of the remaining-output slot at offset 12: returns the old count and stores
     * it minus one.
     */
    public int takeOutRemain() {
        int old = getInt(OUT_REMAIN);
        setInt(OUT_REMAIN, old - 1);
        return old;
    }

    public int subOutRemain(int delta) {
        return setInt(OUT_REMAIN, getInt(OUT_REMAIN) - delta);
    }

    public int addInLimit(int amount) {
        return setInt(LIMIT_IN, getInt(LIMIT_IN) + amount);
    }

    public int subOutPos(int amount) {
        return setInt(OUT_POS, getInt(OUT_POS) - amount);
    }

    public int addBitBuf(int amount) {
        return setInt(BIT_BUF, getInt(BIT_BUF) + amount);
    }

    public int addBitCount(int amount) {
        return setInt(BIT_COUNT, getInt(BIT_COUNT) + amount);
    }

    /**
     * An unsigned shift, so the vacated high bits are zero whatever the sign of the stored buffer.
     */
    public int shiftBitBuf(int amount) {
        return setInt(BIT_BUF, getInt(BIT_BUF) >>> amount);
    }

    public int subBitCount(int amount) {
        return setInt(BIT_COUNT, getInt(BIT_COUNT) - amount);
    }
}
