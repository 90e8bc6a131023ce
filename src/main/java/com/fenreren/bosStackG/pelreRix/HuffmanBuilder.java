/*
 * Builds the two-level lookup tables that Inflater decodes with, from an array of per-symbol code
 * lengths. buildCodeTable counts the lengths and rejects sets that are over-subscribed or wrongly
 * incomplete. It then sorts symbols by length and walks the codes in bit-reversed order, filling
 * root entries and placing longer codes in linked sub-tables after the root. The table cursor and
 * root width live in ChannelAccessor slots 68, 72 and 76. allocateTables must succeed first, and
 * releaseTables frees the four base/extra tables held in static fields.
 */
package com.fenreren.bosStackG.pelreRix;

import pelreRix.selroTra.ObjectRegistry;
import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;
import com.fenreren.solvaLia.WorkingMemory;
import com.fenreren.bosStackG.pelreRix.memory.CharMemory;
import com.fenreren.engine.io.bytememory.ByteMemory;
import com.fenreren.engine.io.channel.ChannelAccessor;

public class HuffmanBuilder implements BlockTypes {
    // Maximum code length in bits
    private static final int MAX_CODE_BITS = 15;

    /**
     * Used only to size the two 16-slot blocks below.
     */
    private static final int WINDOW_SIZE = 2048;

    private static final int TABLE_SIZE = 592;

    /**
     * tableKind selects the table kind from BlockTypes, and encodedSymbolsAddress holds
     * symbolsCount two-byte lengths. Returns 0 on success or for an all-zero set, -2 when
     * WorkingMemory runs out, -1 for a bad length set or an oversized literal/length root, and 1
     * when sub-tables push a literal/length table past its cap.
     */
    public static int buildCodeTable(ChannelAccessor blockIntro,
                                     int tableKind, int encodedSymbolsAddress,
                                     int symbolsCount, int workAddress) {

        // Slot 68 holds the address where the next table starts; it moves past this table only on
        // success and is written back at the end.
        int first = blockIntro.getInt(68);

        // The requested root width comes from slot 72 for CODE_LENGTH_TABLE and LITERAL_LENGTH_TABLE and from
        // slot 76 for DISTANCE_TABLE; the width used goes back to the same slot.
        int seedRoot = 0;
        switch (tableKind) {
            case CODE_LENGTH_TABLE:
            case LITERAL_LENGTH_TABLE:
                seedRoot = blockIntro.getInt(72);
                break;
            case DISTANCE_TABLE:
                seedRoot = blockIntro.getInt(76);
                break;
            default:
                break;
        }

        // Not read by this method
        int spareStatus = 2;
        // rc stays 2 while building proceeds; any other value ends the build and decides the
        // return.
        int rc = 2;
        int spareLow = 0;
        int spareHigh = 0;
        int spareCount = 0;

        // Scratch table entry
        int scratchAddress = WorkingMemory.allocate(4);
        // A -1 from allocate means no memory; each later failure releases the blocks already taken
        // before returning -2.
        if (scratchAddress == -1) {
            return -2;
        }

        // Counter slots (16 slots for code lengths 0-15)
        int counterSlotsAddress = WorkingMemory.allocate(WINDOW_SIZE / 64);
        if (counterSlotsAddress == -1) {
            WorkingMemory.releaseAt(scratchAddress);
            return -2;
        }

        // Next-code slots
        int nextSlotAddress = WorkingMemory.allocate(WINDOW_SIZE / 64);
        if (nextSlotAddress == -1) {
            WorkingMemory.releaseAt(scratchAddress);
            WorkingMemory.releaseAt(counterSlotsAddress);
            return -2;
        }

        // Clear counter slots
        {
            // Clears 16 two-byte count slots, one per length 0 to 15; WINDOW_SIZE / 64 gives
            // exactly their 32 bytes.
            int i = (MAX_CODE_BITS + 1);
            while (--i >= 0) {
                RamManager.getRegion().setChar(counterSlotsAddress + (i << 1), (char) (0));
            }
        }

        // Count symbols for each code length
        {
            int i = -1;
            while (++i < symbolsCount) {
                // Counts by length; for example, a length of 7 bumps the slot at
                // counterSlotsAddress + 14. Zero lengths are counted too, but later steps ignore
                // them.
                int slot = counterSlotsAddress + (CharMemory.readChar(encodedSymbolsAddress, i) << 1);
                char count = RamManager.getRegion().getChar(slot);
                RamManager.getRegion().setChar(slot, (char) (count + 1));
            }
        }

        // Find minimum and maximum code lengths
        int root = seedRoot;
        // Scans down from 15 to the longest used length and reaches 0 when every length is zero;
        // root is then clamped into min..max.
        int max = (MAX_CODE_BITS + 1);
        while (--max > 0 && RamManager.getRegion().getChar(counterSlotsAddress + (max << 1)) == 0) {
        }
        if (root > max) {
            root = max;
        }
        if (max != 0) {
            int min = 0;
            while (++min <= MAX_CODE_BITS && RamManager.getRegion().getChar(counterSlotsAddress + (min << 1)) == 0) {
            }
            if (root < min) {
                root = min;
            }

            // Reject over-subscribed code lengths
            int left = 1;
            int length = 0;
            while (++length <= MAX_CODE_BITS) {
                left = (left << 1) - RamManager.getRegion().getChar(counterSlotsAddress + (length << 1));
                if (left < 0) {
                    rc = -1;
                    break;
                }
            }
            if (rc == 2) {
                // Codes left free mean an incomplete set, which is accepted only for a kind other
                // than CODE_LENGTH_TABLE with max 1, a single one-bit code.
                if (left > 0 && (tableKind == CODE_LENGTH_TABLE || max != 1)) {
                    rc = -1;
                } else {
                    // First sorted position for each code length
                    RamManager.getRegion().setChar(nextSlotAddress + 2, (char) (0));
                    int offsetLength = 0;
                    while (++offsetLength < MAX_CODE_BITS) {
                        RamManager.getRegion().setChar(nextSlotAddress + (offsetLength + 1 << 1),
                                (char) (RamManager.getRegion().getChar(nextSlotAddress + (offsetLength << 1))
                                        + RamManager.getRegion().getChar(counterSlotsAddress + (offsetLength << 1))));
                    }

                    // Sort symbols by code length
                    int symbol = -1;
                    // Puts each used symbol at its length's next free place, so workAddress lists
                    // symbols by length and, within a length, by symbol number.
                    while (++symbol < symbolsCount) {
                        char symbolLength = CharMemory.readChar(encodedSymbolsAddress, symbol);
                        if (symbolLength != 0) {
                            int symSlot = nextSlotAddress + (symbolLength << 1);
                            char current = RamManager.getRegion().getChar(symSlot);
                            CharMemory.writeChar(workAddress, current, (char) symbol);
                            RamManager.getRegion().setChar(symSlot, (char) (current + 1));
                        }
                    }

                    int extraTable;
                    int baseTable;
                    int endSymbol;
                    switch (tableKind) {
                        // Symbols below 19 become plain entries.
                        case CODE_LENGTH_TABLE: {
                            extraTable = workAddress;
                            baseTable = workAddress;
                            endSymbol = 19;
                            break;
                        }
                        case LITERAL_LENGTH_TABLE:
                            // Shifted back 257 two-byte entries so that symbol 257 reads the first
                            // table entry; symbol 256 becomes the end-of-block entry.
                            baseTable = litBaseTable.getLowerBound() - 2 * 257;
                            extraTable = litExtTable.getLowerBound() - 2 * 257;
                            endSymbol = 256;
                            break;
                        default:
                            // With endSymbol -1, every symbol takes its entry from the distance
                            // base and extra tables.
                            baseTable = distBaseTable.getLowerBound();
                            extraTable = distExtTable.getLowerBound();
                            endSymbol = -1;
                            break;
                    }

                    // code holds the current code bit-reversed, drop is 0 in the root table and
                    // root in a sub-table, and prefixTableEntry holds the current sub-table's low
                    // root bits, or -1 before any exists.
                    int code = 0;
                    int symbolIndex = 0;
                    int codeLength = min;
                    int tableStart = first;
                    int subTableBits = root;
                    int drop = 0;
                    int prefixTableEntry = -1;
                    // usedEntries counts entries used so far, starting with the whole root table;
                    // root 9 gives 512 and rootMask 511.
                    int usedEntries = 1 << root;
                    int rootMask = usedEntries - 1;
                    if (tableKind == LITERAL_LENGTH_TABLE && usedEntries >= 1456) {
                        rc = -1;
                    } else {
                        while (true) {
                            // Build the entry for the current symbol
                            ByteMemory.writeHighByte(scratchAddress, (byte) (codeLength - drop));
                            // Below endSymbol the entry gets op 0 with the symbol as its value,
                            // which Inflater writes out as a literal.
                            if (CharMemory.readChar(workAddress, symbolIndex) < endSymbol) {
                                ByteMemory.writeLowByte(scratchAddress, (byte) 0);
                                ByteMemory.writeChar(scratchAddress, CharMemory.readChar(workAddress, symbolIndex));
                            } else if (CharMemory.readChar(workAddress, symbolIndex) > endSymbol) {
                                ByteMemory.writeLowByte(scratchAddress,
                                        (byte) CharMemory.readChar(extraTable, CharMemory.readChar(workAddress, symbolIndex)));
                                ByteMemory.writeChar(scratchAddress,
                                        CharMemory.readChar(baseTable, CharMemory.readChar(workAddress, symbolIndex)));
                            } else {
                                // end of block
                                ByteMemory.writeLowByte(scratchAddress, (byte) 96);
                                ByteMemory.writeChar(scratchAddress, (char) 0);
                            }

                            // Replicate the entry over the table
                            int increment = 1 << codeLength - drop;
                            int fill = 1 << subTableBits;
                            int tableEntries = fill;
                            do {
                                fill -= increment;
                                int entry = tableStart + ((code >> drop) + fill) * 4;
                                ByteMemory.writeLowByte(entry, ByteMemory.readLowByte(scratchAddress));
                                ByteMemory.writeHighByte(entry, ByteMemory.readHighByte(scratchAddress));
                                ByteMemory.writeChar(entry, ByteMemory.readChar(scratchAddress));
                            } while (fill != 0);

                            // Advance to the next code (bit-reversed increment)
                            int step;
                            // Adds one to the code read in reverse by clearing high set bits and
                            // carrying into the first clear one; length 3 walks 000, 100, 010,
                            // 110. All bits set leaves step 0, so code returns to 0.
                            for (step = 1 << codeLength - 1; (code & step) != 0; step >>= 1) {
                            }
                            if (step != 0) {
                                code = (code & step - 1) + step;
                            } else {
                                code = 0;
                            }
                            symbolIndex++;

                            // The counts shrink as symbols are placed, so they always give how
                            // many codes of each length remain, which the sub-table sizing reads.
                            int cntEntry = counterSlotsAddress + (codeLength << 1);
                            char cntValue = RamManager.getRegion().getChar(cntEntry);
                            char newCntValue = (char) (cntValue - 1);
                            RamManager.getRegion().setChar(cntEntry, newCntValue);
                            if (newCntValue == 0) {
                                // Running out of the longest length means every symbol is placed.
                                if (codeLength == max) {
                                    // Fill the remaining entries with invalid-code entries
                                    ByteMemory.writeLowByte(scratchAddress, (byte) 64);
                                    ByteMemory.writeHighByte(scratchAddress, (byte) (codeLength - drop));
                                    ByteMemory.writeChar(scratchAddress, (char) 0);
                                    // code is non-zero here only for an incomplete set; its
                                    // unfilled entries get op 64, which Inflater stops on as
                                    // invalid.
                                    while (code != 0) {
                                        // When code leaves the current sub-table's prefix, filling
                                        // returns to the root table with root-width entries.
                                        if (drop != 0 && (code & rootMask) != prefixTableEntry) {
                                            drop = 0;
                                            codeLength = root;
                                            tableStart = first;
                                            ByteMemory.writeHighByte(scratchAddress, (byte) codeLength);
                                        }
                                        int entry = tableStart + (code >> drop) * 4;
                                        ByteMemory.writeLowByte(entry, ByteMemory.readLowByte(scratchAddress));
                                        ByteMemory.writeHighByte(entry, ByteMemory.readHighByte(scratchAddress));
                                        ByteMemory.writeChar(entry, ByteMemory.readChar(scratchAddress));
                                        int nextStep;
                                        for (nextStep = 1 << codeLength - 1; (code & nextStep) != 0; nextStep >>= 1) {
                                        }
                                        if (nextStep != 0) {
                                            code = (code & nextStep - 1) + nextStep;
                                        } else {
                                            code = 0;
                                        }
                                    }
                                    // Moves the cursor past every entry used, root and sub-tables,
                                    // and records root as the width to write back.
                                    first += usedEntries * 4;
                                    seedRoot = root;
                                    break;
                                }
                                // The next symbol's length, looked up through its sorted position.
                                codeLength = CharMemory.readChar(encodedSymbolsAddress,
                                        CharMemory.readChar(workAddress, symbolIndex));
                            }

                            // Start a new sub-table
                            if (codeLength > root && (code & rootMask) != prefixTableEntry) {
                                if (drop == 0) {
                                    drop = root;
                                }
                                // The new sub-table goes straight after the previous table, whose
                                // size tableEntries was taken during this symbol's fill.
                                tableStart += tableEntries * 4;
                                subTableBits = codeLength - drop;
                                // Widens the sub-table while the codes of the next lengths cannot
                                // fill it. With drop 9 and length 11, width 2 gives 4 slots; 3
                                // codes of length 11 leave 1, so width 3 leaves 2 slots for length
                                // 12.
                                int remaining = 1 << subTableBits;
                                while (subTableBits + drop < max) {
                                    int rest = remaining - RamManager.getRegion().getChar(counterSlotsAddress + (subTableBits + drop << 1));
                                    if (rest <= 0) {
                                        break;
                                    }
                                    subTableBits++;
                                    remaining = rest << 1;
                                }
                                usedEntries += 1 << subTableBits;
                                // Literal/length tables are capped: reaching 1456 entries stops the
                                // build with rc 1.
                                if (tableKind == LITERAL_LENGTH_TABLE && usedEntries >= 1456) {
                                    rc = 1;
                                    break;
                                }
                                // Link the root entry to the sub-table
                                prefixTableEntry = code & rootMask;
                                int rootEntry = first + prefixTableEntry * 4;
                                ByteMemory.writeLowByte(rootEntry, (byte) subTableBits);
                                ByteMemory.writeHighByte(rootEntry, (byte) root);
                                ByteMemory.writeChar(rootEntry, (char) ((tableStart - first) / 4));
                            }
                        }
                    }
                }
            }
        } else {
            // No codes at all: a table of two invalid-code entries, which Inflater stops on
            for (int n = 0; n < 2; n++) {
                ByteMemory.writeLowByte(first, (byte) 64);
                ByteMemory.writeHighByte(first, (byte) 1);
                ByteMemory.writeChar(first, (char) 0);
                first += 4;
            }
            seedRoot = 1;
        }

        // Only a successful build or the empty case changes first and seedRoot, so a failed build
        // writes back the values it read.
        blockIntro.setInt(68, first);
        switch (tableKind) {
            case CODE_LENGTH_TABLE:
            case LITERAL_LENGTH_TABLE:
                blockIntro.setInt(72, seedRoot);
                break;
            case DISTANCE_TABLE:
                blockIntro.setInt(76, seedRoot);
                break;
            default:
                break;
        }

        WorkingMemory.releaseAt(scratchAddress);
        WorkingMemory.releaseAt(counterSlotsAddress);
        WorkingMemory.releaseAt(nextSlotAddress);

        // Any rc other than 2 releases the four static tables, so allocateTables must run again
        // before another build.
        if (rc != 2) {
            releaseTables();
            return rc;
        }

        return 0;
    }

    /**
     * Takes four blocks from WorkingMemory: 62 bytes each for the length base and extra tables and
     * 64 each for the distance ones, holding 31 and 32 two-byte entries, and fills them from the
     * char arrays registered as lbase, lext, dbase and dext. They are kept as RangeNodes over the
     * RamManager region. On any failure it releases the blocks already taken,
     * leaves the fields untouched and returns false.
     */
    public static boolean allocateTables() {
        int litTableSize = 62;
        int distTableSize = 64;

        int lbase = WorkingMemory.allocate(litTableSize);
        if (lbase == -1) {
            return false;
        }
        int lext = WorkingMemory.allocate(litTableSize);
        if (lext == -1) {
            WorkingMemory.releaseAt(lbase);
            return false;
        }
        int dbase = WorkingMemory.allocate(distTableSize);
        if (dbase == -1) {
            WorkingMemory.releaseAt(lbase);
            WorkingMemory.releaseAt(lext);
            return false;
        }
        int dext = WorkingMemory.allocate(distTableSize);
        if (dext == -1) {
            WorkingMemory.releaseAt(lbase);
            WorkingMemory.releaseAt(lext);
            WorkingMemory.releaseAt(dbase);
            return false;
        }

        litBaseTable = new RangeNode(lbase, lbase + litTableSize, RamManager.getRegion());
        litExtTable = new RangeNode(lext, lext + litTableSize, RamManager.getRegion());
        distBaseTable = new RangeNode(dbase, dbase + distTableSize, RamManager.getRegion());
        distExtTable = new RangeNode(dext, dext + distTableSize, RamManager.getRegion());
        ArrayWriter.writeChars((char[]) ObjectRegistry.lookupSafe(StackOps.internString("lbase")), lbase);
        ArrayWriter.writeChars((char[]) ObjectRegistry.lookupSafe(StackOps.internString("lext")), lext);
        ArrayWriter.writeChars((char[]) ObjectRegistry.lookupSafe(StackOps.internString("dbase")), dbase);
        ArrayWriter.writeChars((char[]) ObjectRegistry.lookupSafe(StackOps.internString("dext")), dext);

        return true;
    }

    public static void releaseTables() {
        // The four fields are set and cleared together, so checking one is enough, and a second
        // call returns at once.
        if (null == litBaseTable) {
            return;
        }

        WorkingMemory.releaseAt(litBaseTable.getLowerBound());
        WorkingMemory.releaseAt(litExtTable.getLowerBound());
        WorkingMemory.releaseAt(distBaseTable.getLowerBound());
        WorkingMemory.releaseAt(distExtTable.getLowerBound());

        distExtTable = null;
        distBaseTable = null;
        litExtTable = null;
        litBaseTable = null;
    }

    public static void cleanup() {
        releaseTables();
    }

    /**
     * Together with the three fields below, shared by allocateTables, buildCodeTable and
     * releaseTables; null while not allocated.
     */
    private static RangeNode litBaseTable;

    private static RangeNode litExtTable;

    private static RangeNode distBaseTable;

    private static RangeNode distExtTable;

}
