/*
 * Decodes DEFLATE-compressed data in a tight loop, turning length/literal and distance codes into
 * output bytes. inflateBlock loads input and output pointers and counts from the PipeAccessor, and
 * bit-buffer, window and table state from the ChannelAccessor whose address is in pipe slot 32. It
 * decodes until an input or output margin is used up or an end-of-block or invalid code appears,
 * then writes the advanced state back to both. Lookups go through tableIndex into the 4-byte
 * entries that HuffmanBuilder builds: the high byte holds the bits to drop, the low byte holds the
 * operation and the char holds the value.
 */
package com.fenreren.bosStackG.pelreRix;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.selroTra.StackOps;
import com.fenreren.engine.io.Resource;
import com.fenreren.engine.io.bytememory.ByteMemory;
import com.fenreren.engine.io.channel.ChannelAccessor;
import com.fenreren.engine.io.pipe.PipeAccessor;

public class Inflater implements Resource {

    public static void inflateBlock(PipeAccessor pipe, int window) {
        // Unpack the pipe and channel structures into local variables
        ChannelAccessor accessor = new ChannelAccessor(pipe.getInt(32));
        // Pointers start one byte before their target because every read and write pre-increments
        // them.
        int inputPtr = pipe.getInt(0) - 1;
        // The end marks stop 5 input bytes and 257 output bytes short of the real limits, so a
        // pass, which reads only a few bytes and writes at most the 258-byte longest DEFLATE
        // match, needs no bounds checks of its own.
        int inputEnd = inputPtr + (pipe.getInt(4) - 5);
        int outputPtr = pipe.getInt(12) - 1;
        // window minus the current free-output count in pipe slot 16 is the number of bytes
        // already produced, so windowBase marks where that output began.
        int windowBase = outputPtr - (window - pipe.getInt(16));
        int windEnd = outputPtr + (pipe.getInt(16) - 257);
        int wsize = accessor.getInt(24);
        int whave = accessor.getInt(28);
        int wnext = accessor.getInt(32);
        int windowAddress = accessor.getInt(36);
        int bitb = accessor.getInt(40);      // bit buffer
        int bits = accessor.getInt(44);      // bits in bit buffer
        int lcode = accessor.getInt(60);     // length/literal table
        int dcode = accessor.getInt(64);     // distance table
        // The masks keep the root-table index bits of the buffer; for example, a stored width of 9
        // gives lmask 511, which covers a 512-entry root table.
        int lmask = (1 << accessor.getInt(72)) - 1;
        int dmask = (1 << accessor.getInt(76)) - 1;

        int distRetry = 0; // 1 = decode again from a second-level distance entry
        int st = 0;        // 1 = decode again from a second-level length/literal entry
        int len = 0;       // match length
        int op = 0;        // operation byte of the current table entry
        int here = 0;      // address of the current table entry

        do {
            // Skipped when a flag is set, because here already points at the second-level entry
            // chosen on the previous pass.
            if (st == 0 && distRetry == 0) {
                // Two bytes bring the buffer to at least 15 bits, the longest DEFLATE code, so the
                // lookup and its drop never run short.
                if (bits < 15) {
                    inputPtr += 1;
                    bitb += readInputByte(inputPtr) << bits;
                    bits += 8;
                    inputPtr += 1;
                    bitb += readInputByte(inputPtr) << bits;
                    bits += 8;
                }
                here = tableIndex(lcode, bitb & lmask);
            }
            st = 0;
            if (distRetry == 0) {
                // Consumes the code's bits: the entry's high byte says how many, and its low byte
                // becomes the operation.
                byte dropped = ByteMemory.readHighByte(here);
                bitb >>>= dropped;
                bits -= dropped;
                op = ByteMemory.readLowByte(here);
            }
            // op 0 is a literal whose output byte is the low 8 bits of the entry value.
            if (op == 0 && distRetry == 0) {
                // literal
                outputPtr += 1;
                writeOutputByte(outputPtr, (byte) (ByteMemory.readChar(here) & 0xFF));
            } else if ((op & 16) == 0 && distRetry == 0) {
                // Bit 64 always stops decoding: with bit 32 also set, slot 0 of the channel state
                // gets 12, otherwise it gets 28.
                if ((op & 64) != 0) {
                    if ((op & 32) != 0) {
                        // end of block
                        accessor.setInt(0, ZlibInflater.MODE_NEXT_BLOCK);
                        break;
                    }
                    accessor.setInt(0, ZlibInflater.MODE_BAD);
                    break;
                }
                // second-level length/literal entry
                here = tableIndex(lcode, ByteMemory.readChar(here) + (bitb & ((1 << op) - 1)));
                // st forces another pass that skips the refill and root lookup and uses the entry
                // set here.
                st = 1;
            } else {
                // With distRetry set, the distance entry was already chosen last pass, so the
                // length is not decoded again.
                if (distRetry == 0) {
                    // length base plus extra bits
                    len = ByteMemory.readChar(here);
                    // The low four bits of op count the extra length bits; a one-byte refill is
                    // taken when the buffer holds fewer.
                    op &= 15;
                    if (op != 0) {
                        if (bits < op) {
                            inputPtr += 1;
                            bitb += readInputByte(inputPtr) << bits;
                            bits += 8;
                        }
                        // For example, base 11 with one extra bit that is set gives length 12.
                        len += bitb & ((1 << op) - 1);
                        bitb >>>= op;
                        bits -= op;
                    }

                    // Refills again before the distance lookup, for the same 15-bit guarantee.
                    if (bits < 15) {
                        inputPtr += 1;
                        bitb += readInputByte(inputPtr) << bits;
                        bits += 8;
                        inputPtr += 1;
                        bitb += readInputByte(inputPtr) << bits;
                        bits += 8;
                    }
                    here = tableIndex(dcode, bitb & dmask);
                }
                distRetry = 0;
                byte dropped = ByteMemory.readHighByte(here);
                bitb >>>= dropped;
                bits -= dropped;
                op = ByteMemory.readLowByte(here);

                // Bit 16 marks a distance base; distance extras can need more bits than one byte
                // supplies, hence up to two refills.
                if ((op & 16) != 0) {
                    // distance base plus extra bits
                    int dist = ByteMemory.readChar(here);
                    op &= 15;
                    if (bits < op) {
                        inputPtr += 1;
                        bitb += readInputByte(inputPtr) << bits;
                        bits += 8;
                        if (bits < op) {
                            inputPtr += 1;
                            bitb += readInputByte(inputPtr) << bits;
                            bits += 8;
                        }
                    }
                    dist += bitb & ((1 << op) - 1);
                    bitb >>>= op;
                    bits -= op;

                    // op now counts bytes written since windowBase; a distance larger than that
                    // reaches into the sliding window left by earlier calls.
                    op = outputPtr - windowBase;
                    if (dist > op) {
                        op = dist - op;   // bytes to copy from the window
                        // Reaching back further than whave, the count of valid window bytes, is
                        // invalid: slot 0 gets 28 and decoding stops.
                        if (op > whave) {
                            accessor.setInt(0, ZlibInflater.MODE_BAD);
                            break;
                        }
                        int windowPtr = windowAddress - 1;

                        // With wnext 0 the needed bytes sit at the window's end. For example, dist
                        // 10 with 4 bytes written needs 6 window bytes starting at windowAddress +
                        // wsize - 6, and with len 8 the last 2 come from outputPtr - dist.
                        if (wnext == 0) {
                            windowPtr += wsize - op;
                            if (op < len) {   // some from end of window
                                len -= op;
                                do {
                                    outputPtr += 1;
                                    windowPtr += 1;
                                    copyOutputByte(outputPtr, windowPtr);
                                } while (--op > 0);
                                windowPtr = outputPtr - dist;  // rest from output
                            }
                        } else if (wnext < op) {            // wrap around window
                            windowPtr += wsize + wnext - op;
                            op -= wnext;
                            if (op < len) {   // some from end of window
                                len -= op;
                                do {
                                    outputPtr += 1;
                                    windowPtr += 1;
                                    copyOutputByte(outputPtr, windowPtr);
                                } while (--op > 0);
                                windowPtr = windowAddress - 1;
                                if (wnext < len) {   // some from start of window
                                    op = wnext;
                                    len -= op;
                                    do {
                                        outputPtr += 1;
                                        windowPtr += 1;
                                        copyOutputByte(outputPtr, windowPtr);
                                    } while (--op > 0);
                                    windowPtr = outputPtr - dist;  // rest from output
                                }
                            }
                        } else {                      // contiguous in window
                            // The needed bytes lie wholly just before wnext.
                            windowPtr += wnext - op;
                            if (op < len) {   // some from window
                                len -= op;
                                do {
                                    outputPtr += 1;
                                    windowPtr += 1;
                                    copyOutputByte(outputPtr, windowPtr);
                                } while (--op > 0);
                                windowPtr = outputPtr - dist;  // rest from output
                            }
                        }

                        // The rest of len is copied from windowPtr, which points either still into
                        // the window or into the output, three bytes per pass and then one or two
                        // leftovers.
                        while (len > 2) {
                            outputPtr += 1;
                            windowPtr += 1;
                            copyOutputByte(outputPtr, windowPtr);
                            outputPtr += 1;
                            windowPtr += 1;
                            copyOutputByte(outputPtr, windowPtr);
                            outputPtr += 1;
                            windowPtr += 1;
                            copyOutputByte(outputPtr, windowPtr);
                            len -= 3;
                        }
                        if (len != 0) {
                            outputPtr += 1;
                            windowPtr += 1;
                            copyOutputByte(outputPtr, windowPtr);
                            if (len > 1) {
                                outputPtr += 1;
                                windowPtr += 1;
                                copyOutputByte(outputPtr, windowPtr);
                            }
                        }
                    } else {
                        // The match lies wholly in this call's output; a forward byte-by-byte copy
                        // lets a distance shorter than the length repeat bytes, so dist 1 with len
                        // 5 writes the last byte five times.
                        int windowPtr = outputPtr - dist;  // copy direct from output
                        // Copies three bytes before testing, relying on the DEFLATE minimum match
                        // length of 3.
                        do {
                            outputPtr += 1;
                            windowPtr += 1;
                            copyOutputByte(outputPtr, windowPtr);
                            outputPtr += 1;
                            windowPtr += 1;
                            copyOutputByte(outputPtr, windowPtr);
                            outputPtr += 1;
                            windowPtr += 1;
                            copyOutputByte(outputPtr, windowPtr);
                            len -= 3;
                        } while (len > 2);
                        if (len != 0) {
                            outputPtr += 1;
                            windowPtr += 1;
                            copyOutputByte(outputPtr, windowPtr);
                            if (len > 1) {
                                outputPtr += 1;
                                windowPtr += 1;
                                copyOutputByte(outputPtr, windowPtr);
                            }
                        }
                    }
                } else if ((op & 64) != 0) {
                    accessor.setInt(0, ZlibInflater.MODE_BAD);
                    break;
                } else {
                    // second-level distance entry
                    here = tableIndex(dcode, ByteMemory.readChar(here) + (bitb & ((1 << op) - 1)));
                    distRetry = 1;
                }
            }
        } while (st != 0 || distRetry != 0 || (inputPtr < inputEnd && outputPtr < windEnd));

        // Return unused whole bytes of the bit buffer to the input
        len = bits >>> 3;
        // Hands whole unused bytes back to the input; for example, 19 bits move inputPtr back 2
        // bytes and keep 3 bits, masking the buffer down to them.
        inputPtr -= len;
        bits -= (len << 3);
        bitb &= (1 << bits) - 1;

        // Adding one undoes the pre-increment offset, so the slots hold the next byte to read and
        // the next byte to write.
        pipe.setInt(0, inputPtr + 1);
        pipe.setInt(12, outputPtr + 1);
        // Both branches give 5 + inputEnd - inputPtr, adding back the margin taken at entry; the
        // output count is rebuilt the same way with 257.
        pipe.setInt(4, inputPtr < inputEnd
                ? 5 + (inputEnd - inputPtr)
                : 5 - (inputPtr - inputEnd));
        pipe.setInt(16, outputPtr < windEnd
                ? 257 + (windEnd - outputPtr)
                : 257 - (outputPtr - windEnd));

        // Only the bit buffer and its count go back to the channel state; wsize, whave and wnext
        // are read but not written here.
        accessor.setInt(40, bitb);
        accessor.setInt(44, bits);
    }

    /**
     * Unsigned, so that shifting the byte into bitb cannot spread a sign bit over the buffer.
     */
    private static char readInputByte(int index) {
        // Reads one input byte as an unsigned value
        return StackOps.toUnsignedChar(RamManager.getRegion().getByte(index));
    }

    private static void writeOutputByte(int offset, byte value) {
        RamManager.getRegion().setByte(offset, value);
    }

    /**
     * Reads the source before writing the destination one byte at a time, which is what lets
     * overlapping matches replicate.
     */
    private static void copyOutputByte(int destOffset, int srcOffset) {
        RamManager.getRegion().setByte(destOffset, RamManager.getRegion().getByte(srcOffset));
    }

    /**
     * Each table entry takes 4 bytes, so index 105 lies 420 bytes past tableBase.
     */
    private static int tableIndex(int tableBase, int index) {
        return tableBase + (index * 4);
    }

}
