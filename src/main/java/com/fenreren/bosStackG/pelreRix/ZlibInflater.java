/*
 * Inflates a whole zlib stream from one RAM buffer into another. It checks the two-byte header,
 * then reads the blocks: stored blocks are copied, fixed and dynamic ones get their tables from
 * HuffmanBuilder and are decoded by Inflater.inflateBlock while at least 6 input and 258 output
 * bytes are left, and code by code here for the rest. It ends with the Adler-32 check. The input
 * and output pointers live in a pipe from PipeFactory, the bit buffer and tables in its channel
 * state. The output is one buffer, so no window is kept: a distance reaching before its start is
 * an error.
 */
package com.fenreren.bosStackG.pelreRix;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import com.fenreren.solvaLia.WorkingMemory;
import com.fenreren.bosStackG.pelreRix.memory.CharMemory;
import com.fenreren.engine.io.bytememory.ByteMemory;
import com.fenreren.engine.io.channel.ChannelAccessor;
import com.fenreren.engine.io.pipe.PipeAccessor;
import com.fenreren.engine.io.pipe.PipeFactory;

public class ZlibInflater implements BlockTypes {
    // Modes of channel slot 0: decoding codes, and the two Inflater leaves at a block end or a bad code
    private static final int MODE_CODES = 19;
    static final int MODE_NEXT_BLOCK = 12;
    static final int MODE_BAD = 28;

    // Order in which a dynamic block sends the code length code lengths
    private static final int[] ORDER = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};

    /**
     * Inflates srcLen bytes at srcAddr into the dstLen bytes at dstAddr. Returns 0 when done, -2
     * when working memory runs out and -3 for invalid data.
     */
    public static int inflate(int srcAddr, int dstAddr, int srcLen, int dstLen) {
        int handle = PipeFactory.create(new RangeNode(srcAddr, srcAddr + srcLen, RamManager.getRegion()),
                new RangeNode(dstAddr, dstAddr + dstLen, RamManager.getRegion()), srcLen, dstLen, 15);
        if (handle == 0) {
            return -2;
        }
        PipeAccessor pipe = new PipeAccessor(handle);
        // two-byte code lengths of the literal/length and distance codes, and HuffmanBuilder's work area
        int lens = WorkingMemory.allocate(320 * 2);
        int work = WorkingMemory.allocate(288 * 2);
        int status = -2;
        if (lens != -1 && work != -1 && HuffmanBuilder.allocateTables()) {
            status = inflateStream(pipe, new ChannelAccessor(pipe.getInt(32)), lens, work, dstAddr, dstLen);
            HuffmanBuilder.releaseTables();
        }
        if (lens != -1) {
            WorkingMemory.releaseAt(lens);
        }
        if (work != -1) {
            WorkingMemory.releaseAt(work);
        }
        PipeFactory.destroy(pipe);
        return status;
    }

    private static int inflateStream(PipeAccessor pipe, ChannelAccessor state, int lens, int work, int dstAddr, int dstLen) {
        int cmf = takeBits(pipe, state, 8);
        int flg = takeBits(pipe, state, 8);
        // deflate method, no preset dictionary, check bits
        if (flg < 0 || (cmf & 15) != 8 || (flg & 32) != 0 || ((cmf << 8) + flg) % 31 != 0) {
            return -3;
        }
        int last;
        do {
            last = takeBits(pipe, state, 1);
            int type = takeBits(pipe, state, 2);
            int status;
            if (type == 0) {
                status = copyStored(pipe, state);
            } else if (type == 1) {
                status = buildFixed(state, lens, work);
            } else if (type == 2) {
                status = buildDynamic(pipe, state, lens, work);
            } else {
                status = -3;
            }
            if (status == 0 && type != 0) {
                status = decodeCodes(pipe, state, dstAddr, dstLen);
            }
            if (status != 0) {
                return status;
            }
        } while (last == 0);

        // Adler-32 of the output, big-endian after the last block's byte
        takeBits(pipe, state, state.getInt(44) & 7);
        int a = 1;
        int b = 0;
        for (int i = dstAddr, end = pipe.getInt(12); i < end; i++) {
            a = (a + (RamManager.getRegion().getByte(i) & 0xFF)) % 65521;
            b = (b + a) % 65521;
        }
        int check = 0;
        for (int i = 0; i < 4; i++) {
            int value = takeBits(pipe, state, 8);
            if (value < 0) {
                return -3;
            }
            check = (check << 8) | value;
        }
        return check == ((b << 16) | a) ? 0 : -3;
    }

    private static int copyStored(PipeAccessor pipe, ChannelAccessor state) {
        takeBits(pipe, state, state.getInt(44) & 7);
        int length = takeBits(pipe, state, 16);
        int complement = takeBits(pipe, state, 16);
        if (complement < 0 || length != (~complement & 0xFFFF)
                || length > pipe.getInt(4) || length > pipe.getInt(16)) {
            return -3;
        }
        RamManager.copy(RamManager.getRegion(), pipe.getInt(0), RamManager.getRegion(), pipe.getInt(12), length);
        pipe.setInt(0, pipe.getInt(0) + length);
        pipe.setInt(4, pipe.getInt(4) - length);
        pipe.setInt(12, pipe.getInt(12) + length);
        pipe.setInt(16, pipe.getInt(16) - length);
        return 0;
    }

    private static int buildFixed(ChannelAccessor state, int lens, int work) {
        for (int i = 0; i < 288; i++) {
            CharMemory.writeChar(lens, i, (char) (i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8));
        }
        // 32 distance codes keep the code complete; the last two are invalid
        for (int i = 0; i < 32; i++) {
            CharMemory.writeChar(lens, 288 + i, (char) 5);
        }
        return buildTables(state, lens, 288, 32, work, 9, 5);
    }

    private static int buildDynamic(PipeAccessor pipe, ChannelAccessor state, int lens, int work) {
        int nlen = takeBits(pipe, state, 5) + 257;
        int ndist = takeBits(pipe, state, 5) + 1;
        int ncode = takeBits(pipe, state, 4) + 4;
        if (ncode < 4 || nlen > 286 || ndist > 30) {
            return -3;
        }
        for (int i = 0; i < 19; i++) {
            int length = i < ncode ? takeBits(pipe, state, 3) : 0;
            if (length < 0) {
                return -3;
            }
            CharMemory.writeChar(lens, ORDER[i], (char) length);
        }
        // the code length code, at the start of the code area
        state.setInt(68, state.getInt(104));
        state.setInt(60, state.getInt(68));
        state.setInt(72, 7);
        int status = HuffmanBuilder.buildCodeTable(state, CODE_LENGTH_TABLE, lens, 19, work);
        if (status != 0) {
            return status == -2 ? -2 : -3;
        }
        int i = 0;
        while (i < nlen + ndist) {
            int here = decodeEntry(pipe, state, state.getInt(60), state.getInt(72));
            if (here < 0) {
                return -3;
            }
            int symbol = ByteMemory.readChar(here);
            if (symbol < 16) {
                CharMemory.writeChar(lens, i++, (char) symbol);
                continue;
            }
            // 16 repeats the previous length 3-6 times, 17 and 18 give 3-10 and 11-138 zeros
            int length = 0;
            int repeat;
            if (symbol == 16) {
                if (i == 0) {
                    return -3;
                }
                length = CharMemory.readChar(lens, i - 1);
                repeat = 3 + takeBits(pipe, state, 2);
            } else if (symbol == 17) {
                repeat = 3 + takeBits(pipe, state, 3);
            } else {
                repeat = 11 + takeBits(pipe, state, 7);
            }
            if (repeat < 3 || i + repeat > nlen + ndist) {
                return -3;
            }
            while (--repeat >= 0) {
                CharMemory.writeChar(lens, i++, (char) length);
            }
        }
        if (CharMemory.readChar(lens, 256) == 0) {
            // no end-of-block code
            return -3;
        }
        // the distance lengths follow the literal/length ones
        return buildTables(state, lens, nlen, ndist, work, 9, 6);
    }

    /**
     * Builds the literal/length table from nlen lengths at lens and the distance table from the
     * ndist lengths after them, both from the start of the code area.
     */
    private static int buildTables(ChannelAccessor state, int lens, int nlen, int ndist, int work, int lenBits, int distBits) {
        state.setInt(68, state.getInt(104));
        state.setInt(60, state.getInt(68));
        state.setInt(72, lenBits);
        int status = HuffmanBuilder.buildCodeTable(state, LITERAL_LENGTH_TABLE, lens, nlen, work);
        if (status == 0) {
            state.setInt(64, state.getInt(68));
            state.setInt(76, distBits);
            status = HuffmanBuilder.buildCodeTable(state, DISTANCE_TABLE, lens + nlen * 2, ndist, work);
        }
        return status == 0 || status == -2 ? status : -3;
    }

    /**
     * Decodes the codes of a block up to its end-of-block code.
     */
    private static int decodeCodes(PipeAccessor pipe, ChannelAccessor state, int dstAddr, int dstLen) {
        state.setInt(0, MODE_CODES);
        while (true) {
            if (pipe.getInt(4) >= 6 && pipe.getInt(16) >= 258) {
                Inflater.inflateBlock(pipe, dstLen);
                if (state.getInt(0) == MODE_NEXT_BLOCK) {
                    return 0;
                }
                if (state.getInt(0) == MODE_BAD) {
                    return -3;
                }
                continue;
            }
            int here = decodeEntry(pipe, state, state.getInt(60), state.getInt(72));
            if (here < 0) {
                return -3;
            }
            int op = ByteMemory.readLowByte(here);
            if (op == 0) {
                if (pipe.getInt(16) == 0) {
                    return -3;
                }
                RamManager.getRegion().setByte(pipe.getInt(12), (byte) ByteMemory.readChar(here));
                pipe.setInt(12, pipe.getInt(12) + 1);
                pipe.setInt(16, pipe.getInt(16) - 1);
                continue;
            }
            if ((op & 32) != 0) {
                return 0;
            }
            if ((op & 64) != 0) {
                return -3;
            }
            int length = ByteMemory.readChar(here) + takeBits(pipe, state, op & 15);
            here = decodeEntry(pipe, state, state.getInt(64), state.getInt(76));
            if (here < 0 || (ByteMemory.readLowByte(here) & 64) != 0) {
                return -3;
            }
            int extra = takeBits(pipe, state, ByteMemory.readLowByte(here) & 15);
            int distance = ByteMemory.readChar(here) + extra;
            int out = pipe.getInt(12);
            if (extra < 0 || length > pipe.getInt(16) || distance > out - dstAddr) {
                return -3;
            }
            // byte by byte, so that a distance shorter than the length repeats bytes
            for (int i = 0; i < length; i++) {
                RamManager.getRegion().setByte(out + i, RamManager.getRegion().getByte(out + i - distance));
            }
            pipe.setInt(12, out + length);
            pipe.setInt(16, pipe.getInt(16) - length);
        }
    }

    /**
     * Finds the entry of the next code in the table at base with root width rootBits, following
     * a link to a sub-table, and drops the code's bits. Returns the entry address, or -1 when the
     * input runs out.
     */
    private static int decodeEntry(PipeAccessor pipe, ChannelAccessor state, int base, int rootBits) {
        int here = base + (state.getInt(40) & ((1 << rootBits) - 1)) * 4;
        while (ByteMemory.readHighByte(here) > state.getInt(44)) {
            if (!pullByte(pipe, state)) {
                return -1;
            }
            here = base + (state.getInt(40) & ((1 << rootBits) - 1)) * 4;
        }
        int op = ByteMemory.readLowByte(here);
        if (op != 0 && (op & 0xF0) == 0) {
            // link: op bits after the root bits index the sub-table
            int drop = ByteMemory.readHighByte(here);
            int link = here;
            here = base + (ByteMemory.readChar(link) + ((state.getInt(40) >>> drop) & ((1 << op) - 1))) * 4;
            while (drop + ByteMemory.readHighByte(here) > state.getInt(44)) {
                if (!pullByte(pipe, state)) {
                    return -1;
                }
                here = base + (ByteMemory.readChar(link) + ((state.getInt(40) >>> drop) & ((1 << op) - 1))) * 4;
            }
            takeBits(pipe, state, drop);
        }
        takeBits(pipe, state, ByteMemory.readHighByte(here));
        return here;
    }

    /**
     * Takes n bits from the input, lowest first; -1 when the input runs out.
     */
    private static int takeBits(PipeAccessor pipe, ChannelAccessor state, int n) {
        while (state.getInt(44) < n) {
            if (!pullByte(pipe, state)) {
                return -1;
            }
        }
        int hold = state.getInt(40);
        state.setInt(40, hold >>> n);
        state.setInt(44, state.getInt(44) - n);
        return hold & ((1 << n) - 1);
    }

    /**
     * Moves the next input byte into the bit buffer; false when there is none.
     */
    private static boolean pullByte(PipeAccessor pipe, ChannelAccessor state) {
        if (pipe.getInt(4) == 0) {
            return false;
        }
        int bits = state.getInt(44);
        state.setInt(40, state.getInt(40) | (RamManager.getRegion().getByte(pipe.getInt(0)) & 0xFF) << bits);
        state.setInt(44, bits + 8);
        pipe.setInt(0, pipe.getInt(0) + 1);
        pipe.setInt(4, pipe.getInt(4) - 1);
        return true;
    }
}
