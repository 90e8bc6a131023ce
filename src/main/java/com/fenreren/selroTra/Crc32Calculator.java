/*
 * Computes a table-driven CRC-32 over length bytes of a buffer, starting at offset, with a lookup
 * table fetched from the object registry by name.
 */
package com.fenreren.selroTra;

import pelreRix.selroTra.ObjectRegistry;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;

public class Crc32Calculator {
    public static int crc32(RangeNode buffer, int offset, int length) {
        int end = offset + length;
        int crc = 0xFFFFFFFF;
        while (offset < end) {
            // Each byte is XORed into the low 8 bits of the register to pick a table entry, which
            // is combined with the register shifted right one byte; a zero length returns the
            // starting all-ones value.
            crc = crcTable()[(crc ^ StackOps.byteAt(buffer, offset)) & 0xFF] ^ (crc >>> 8);
            offset += 1;
        }
        return crc;
    }

    public static int[] crcTable() {
        return (int[]) ObjectRegistry.lookupSafe(StackOps.internString("tableCRC"));
    }
}
