/*
 * Copies a Java char or byte array element by element into consecutive RAM from a given address,
 * advancing 2 bytes per char and 1 per byte. An empty array writes nothing, and the caller must
 * leave room for every element.
 */
package com.fenreren.bosStackG.pelreRix;

import pelreRix.selroTra.RamManager;

public class ArrayWriter {

    public static void writeChars(char[] array, int targetRamAddress) {
        int start = -1;
        int finalize = array.length;

        while (++start < finalize) {
            RamManager.getRegion().setChar(targetRamAddress, array[start]);
            targetRamAddress += 2;
        }

    }

    public static void writeBytes(byte[] array, int targetRamAddress) {
        int start = -1;
        int finalize = array.length;

        while (++start < finalize) {
            RamManager.getRegion().setByte(targetRamAddress, array[start]);
            targetRamAddress += 1;
        }
    }
}
