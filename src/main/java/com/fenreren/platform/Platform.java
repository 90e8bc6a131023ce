package com.fenreren.platform;

import pelreRix.selroTra.ObjectRegistry;
import pelreRix.selroTra.selroTra.StackOps;

import com.fenreren.display.draw.AntialiasedShapes;
import com.fenreren.graphics.image.ImageDecoderRegistry;

/**
 * One-time start-up of the graphics engine, run after the memory and before the display is created.
 */
public class Platform {

    /**
     * Creates the drawing helpers and the image decoders, and registers the tables the PNG decoder reads.
     */
    public static void initialize() {
        AntialiasedShapes.initHelpers();
        ImageDecoderRegistry.initDecoders();
        registerImageTables();
    }

    // CRC-32, DEFLATE length/distance base and extra bits (16 + extra bits, 64 = invalid code), Adam7 passes
    private static void registerImageTables() {
        int[] crc = new int[256];
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            crc[n] = c;
        }
        ObjectRegistry.register(StackOps.internString("tableCRC"), crc);
        ObjectRegistry.register(StackOps.internString("lbase"), new char[] {3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
                35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258, 0, 0});
        ObjectRegistry.register(StackOps.internString("lext"), new char[] {16, 16, 16, 16, 16, 16, 16, 16, 17, 17, 17, 17, 18, 18, 18, 18,
                19, 19, 19, 19, 20, 20, 20, 20, 21, 21, 21, 21, 16, 64, 64});
        ObjectRegistry.register(StackOps.internString("dbase"), new char[] {1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193,
                257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577, 0, 0});
        ObjectRegistry.register(StackOps.internString("dext"), new char[] {16, 16, 16, 16, 17, 17, 18, 18, 19, 19, 20, 20, 21, 21, 22, 22,
                23, 23, 24, 24, 25, 25, 26, 26, 27, 27, 28, 28, 29, 29, 64, 64});
        ObjectRegistry.register(StackOps.internString("ADAM7_STARTING_ROW"), new int[] {0, 0, 4, 0, 2, 0, 1});
        ObjectRegistry.register(StackOps.internString("ADAM7_STARTING_COL"), new int[] {0, 4, 0, 2, 0, 1, 0});
        ObjectRegistry.register(StackOps.internString("ADAM7_ROW_INCREMENT"), new int[] {8, 8, 8, 4, 4, 2, 2});
        ObjectRegistry.register(StackOps.internString("ADAM7_COL_INCREMENT"), new int[] {8, 8, 4, 4, 2, 2, 1});
    }
}
