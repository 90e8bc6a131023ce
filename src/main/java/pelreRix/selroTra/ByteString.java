/*
 * Byte sequence seen through a backing array, an offset and a length, with String-like search,
 * comparison, slicing, trimming and case operations on single-byte characters. Public constructors
 * copy their input. The package-private four-argument constructor can adopt the array as is, and
 * substring, concat, trim, replace and the single-byte valueOf methods rely on that, so several
 * instances may share one array. Indexes passed in and returned are relative to offset, and many
 * results are narrowed to short. copyToRam places the content into a zero-terminated block
 * obtained from RamManager.
 */
package pelreRix.selroTra;

public class ByteString extends ObjectBase {

    public static final byte UPPER_MIN = 'A';
    public static final byte UPPER_MAX = 'Z';
    public static final byte LOWER_MIN = 'a';
    public static final byte LOWER_MAX = 'z';
    public static final byte SPACE = (byte)' ';
    /**
     * Clearing bit 5 with this mask turns an ASCII lowercase letter into uppercase, as toUpperCase
     * does.
     */
    public static final byte CASE_MASK = (byte)0xdf;
    /**
     * Backing array, possibly shared with other instances. The visible content is bytes[offset]
     * through bytes[offset + length - 1].
     */
    public byte[] bytes;
    public int offset;
    public int length;

    public ByteString(byte[] value) {
        this(value, 0, value.length);
    }

    /**
     * Always copies count bytes into a new array and leaves offset at 0, so the result never
     * shares value.
     */
    public ByteString(byte[] value, int offset, int count) {
        bytes = new byte[count];
        length = count;
        System.arraycopy(value, offset, bytes, 0, count);
    }
    
    public ByteString(byte[] value, short offset, short count) {
        this(value, (int)offset, (int)count);
    }

    /**
     * Copies only the visible range of the source, so the new instance owns its own array.
     */
    public ByteString(ByteString value) {
        this(value.bytes, value.offset, value.length, true);
    }

    /**
     * Adopts the builder's buffer without copying and flags the builder as shared. Offset stays 0
     * and only the first size bytes are visible.
     */
    public ByteString(ByteBuilder value) {
        value.shared = true;
        this.bytes = value.buffer;
        this.length = value.size;
    }

    public native ByteString a();

    /**
     * index is relative to offset. The only range check is the array's own bounds check, so an
     * index past length but inside the array reads a neighbouring byte.
     */
    public byte byteAt(int index) {
        return bytes[offset + index];
    }
    
    public byte byteAt(byte index) {
        return byteAt((int)index);
    }
    
    public void release() {}
    
    /**
     * Compares signed bytes lexicographically and returns the first difference narrowed to short.
     * When one string is a prefix of the other, it returns the length difference instead. For
     * example, "ab" against "abc" gives 2 - 3 = -1, and a byte 0x80 sorts before 'a' because it is
     * negative.
     */
    public short compareTo(ByteString another) {
        byte[] v1 = bytes;
        byte[] v2 = another.bytes;
        int k = offset;
        int limit = k + (length < another.length ? length : another.length);
        int j = another.offset - 1;
        int i = k - 1;

        while (++i < limit) {
            if (v1[i] != v2[++j]) {
                return (short)(v1[i] - v2[j]);
            }
        }
        return (short)(length - another.length);
    }

    public ByteString concat(ByteString another) {
        int otherLen = another.length;
        int thisLen = length;

        // An empty argument returns this instance itself, not a copy.
        if (otherLen == 0) {
            return this;
        } else {
            int len = thisLen + otherLen;
            // A negative sum means the int addition wrapped around. The length is then capped at
            // Integer.MAX_VALUE, and fewer bytes are taken from another.
            if (len < 0) {
                len = Integer.MAX_VALUE;
                otherLen = len - thisLen;
            }

            byte[] buf = new byte[len];

            System.arraycopy(bytes, offset, buf, 0, thisLen);
            System.arraycopy(
                another.bytes, 
                another.offset, 
                buf, 
                thisLen, 
                otherLen);
            // The fresh buffer is adopted without a second copy.
            return new ByteString(buf, 0, len, false);
        }
    }

    public boolean endsWith(ByteString suffix) {
        // An empty suffix always matches. A suffix longer than this string gives a negative start,
        // which regionMatches rejects with false.
        return suffix.length == 0 || regionMatches(this, 
            length - suffix.length, 
            suffix, 
            0, 
            suffix.length);
    }

    public static boolean regionMatches(
        ByteString t, 
        int tlo, 
        ByteString o,
        int olo, 
        int len) {
        // Out-of-range or negative positions yield false instead of an exception.
        if (olo < 0 || tlo < 0 || tlo + len > t.length || olo + len > o.length) {
            return false;
        }

        // The same instance at the same start trivially matches, so the byte loop is skipped.
        if (t == o && tlo == olo) {
            return true;
        }

        byte[] x = t.bytes;
        byte[] y = o.bytes;

        // Both cursors start one past the region end and move backwards together.
        int index = t.offset + tlo + len;
        int k = o.offset + olo + len;
        while (--index >= t.offset + tlo) {
            if (x[index] != y[--k]) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null argument makes compareTo throw NullPointerException, which is caught here and
     * reported as not equal.
     */
    public boolean isEqualTo(ByteString another) {
        try {
            return compareTo(another) == 0;
        } catch (NullPointerException ex) {
            return false;
        }
    }

    public boolean equalsIgnoreCase(ByteString another) {
        // Unequal lengths or a null argument are rejected before any lowercase copies are made.
        if (another != null && length == another.length) {
            return toLowerCase().compareTo(another.toLowerCase()) == 0;
        }
        return false;
    }

    public void copyTo(int begin, int end, byte[] target, int targetIndex) {

        System.arraycopy(bytes, offset + begin, target, targetIndex, end - begin);
    }

    public void copyTo(short begin, short end, byte[] target, short targetIndex) {
        copyTo((int) begin, (int) end, target, (int) targetIndex);
    }

    public short indexOf(byte value) {
        return indexOf(value, 0);
    }

    public short indexOf(byte ch, short fromIndex) {
        return indexOf(ch, (int) fromIndex);
    }

    /**
     * A negative fromIndex is clamped to 0. A fromIndex at or beyond length skips the loop and
     * yields -1.
     */
    public short indexOf(byte ch, int fromIndex) {
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        int max = length;
        byte[] v = bytes;

        int i = offset + fromIndex;
        while (i < max + offset) {
            if (v[i++] == ch) {
                // The loop already advanced i past the match, so it is stepped back before offset
                // is subtracted.
                return (short) (--i - offset);
            }
        }
        return -1;
    }

    public short indexOf(ByteString str) {
        return indexOf(str, 0);
    }

    public short indexOf(ByteString str, short fromIndex) {
        return indexOf(str, (int) fromIndex);
    }

    /**
     * Finds the first byte of str, then compares the remaining bytes. On a mismatch it resumes the
     * search one position later. For example, "abcabd" searched for "abd" gives max = 3; the match
     * at 0 fails on 'c', and the next candidate at 3 succeeds, so the result is 3.
     */
    public short indexOf(ByteString str, int fromIndex) {
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        int strLen = str.length;
        int thisLen = length;
        if (strLen == 0) {
            // An empty needle matches at fromIndex, clamped to length. For example, "hello" with
            // fromIndex 9 returns 5.
            return (short) (fromIndex >= thisLen ? thisLen : fromIndex);
        }

        if (fromIndex >= thisLen || thisLen - fromIndex < strLen) {
            return -1;
        }

        int thisOffset = offset;
        int strOffset = str.offset;
        byte[] source = bytes;
        byte[] target = str.bytes;
        int first = thisOffset;
        // max is the last absolute start position that still leaves room for the whole of str.
        final int max = first + thisLen - strLen;
        int i = first + fromIndex;
        if (i < 0) {
            i = offset;
        }

        byte firstCh = target[strOffset];

        scan:
        while (true) {
            while (i <= max && source[i] != firstCh) {
                i++;
            }
            if (i > max) {
                return -1;
            }

            int j = i + 1;
            int end = j + strLen - 1;

            for (int k = strOffset + 1; j < end; j++, k++) {
                if (target[k] != source[j]) {
                    i++;
                    continue scan;
                }
            }

            return (short) (i - offset);
        }
    }

    public short lastIndexOf(byte value) {
        return (short) lastIndexOfFrom(value, length - 1);
    }

    public int lastIndexOf(int value) {
        return lastIndexOfFrom(value, length - 1);
    }

    /**
     * value is compared with each sign-extended byte, so only values from -128 to 127 can match. A
     * negative fromIndex puts the start below offset and returns -1 at once.
     */
    private int lastIndexOfFrom(int value, int fromIndex) {
        if (fromIndex >= length) {
            fromIndex = (short)(length - 1);
        }
        byte[] map = bytes;
        int min = offset;
        // The scan runs from fromIndex back to the first visible byte. The post-decrement is
        // undone on a hit so that the matched position is reported.
        int i = offset + fromIndex;
        while (i >= min) {
            if (map[i--] == value) {
                i++;
                return i - offset;
            }
        }
        return -1;
    }

    public short lastIndexOf(byte value, short fromIndex) {
        return (short) lastIndexOfFrom((int) value, (int) fromIndex);
    }

    /**
     * The int length is narrowed to short, so lengths above 32767 wrap.
     */
    public short length() {
        return (short) length;
    }

    public boolean regionMatches(
        boolean ignoreCase, 
        int toffset,
        ByteString other, 
        int ooffset, 
        int len) {
        if (!ignoreCase) {
            return regionMatches(this, toffset, other, ooffset, len);
        }

        // Both sides are lowercased into new copies before comparing, so offsets keep their
        // meaning because case folding never changes length.
        ByteString ta = toLowerCase();
        ByteString pa = other.toLowerCase();
        return regionMatches(ta, toffset, pa, ooffset, len);
    }

    public boolean regionMatches(
        boolean ignoreCase, 
        short toffset,
        ByteString other, 
        short ooffset, 
        short len) {
        return regionMatches(ignoreCase, (int) toffset, other, 
            (int) ooffset, (int) len);
    }

    /**
     * Returns a new ByteString with every occurrence of oldChar replaced
     * by newChar, or this ByteString when oldChar does not occur.
     */
    public ByteString replace(byte oldChar, byte newChar) {
        int len = length;
        int i = offset;
        // target is allocated before the presence check, so even the early return of this pays for
        // one allocation.
        byte[] target = new byte[len];
        byte[] v = bytes;
        int index = indexOf(oldChar);
        if (index == -1) {
            return this;
        }
        int j = i + len;
        while (--j >= i) {
            // Fills target back to front, swapping each oldChar byte for newChar.
            target[j - i] = (v[j] == oldChar ? newChar : v[j]);
        }
        return new ByteString(target, 0, len, false);
    }

    public boolean startsWith(ByteString prefix) {
        return regionMatches(false, 0, prefix, 0, prefix.length);
    }

    public boolean startsWith(ByteString prefix, int toffset) {
        return regionMatches(false, toffset, prefix, 0, prefix.length);
    }

    public boolean startsWith(ByteString prefix, short toffset) {
        return startsWith(prefix, (int) toffset);
    }

    public ByteString substring(int beginIndex) {
        return substring(beginIndex, length);
    }

    public ByteString substring(short beginIndex) {
        return substring((int) beginIndex);
    }

    /**
     * Valid bounds satisfy 0 <= beginIndex <= endIndex <= length. The result shares the backing
     * array without a copy. For example, "hello" with (1, 3) views offset+1 with length 2, giving
     * "el".
     */
    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || beginIndex > length || endIndex < beginIndex || endIndex > length) {
            throw new IndexOutOfBoundsException();
        }

        return new ByteString(bytes, offset + beginIndex, endIndex 
            - beginIndex, false);
    }

    public ByteString substring(short beginIndex, short endIndex) {
        return substring((int) beginIndex, (int) endIndex);
    }

    /**
     * The RAM address is narrowed to 16 bits.
     */
    public char copyToRamChar() {
        return (char) copyToRam();
    }

    public int copyToRam() {
        int len = length;
        int i = offset;
        // One extra byte is reserved for the terminating zero.
        RangeNode node = RamManager.allocate(len + 1);
        byte[] v = bytes;

        // Copies the bytes into a freshly allocated, zero-terminated range
        node.setByte(node.getLowerBound() + len, (byte) 0);

        while (--len >= 0) {
            node.setByte(node.getLowerBound() + len, v[len + i]);
        }
        // Returns the start address of the new block. Ownership of that block passes to the
        // caller.
        return node.getLowerBound();
    }

    public byte[] toByteArray() {
        byte result[];
        System.arraycopy(bytes, offset, result = new byte[length], 0, length);
        return result;
    }

    /**
     * Only ASCII 'A' to 'Z' change: setting bit 5 turns 'A' (0x41) into 'a' (0x61). The copying
     * public constructor keeps only the first length bytes of buf, so the result does not include
     * the trailing zero.
     */
    public ByteString toLowerCase() {
        int len = length;
        byte[] buf = new byte[len + 1];
        buf[len] = (byte) 0;
        byte[] v = bytes;

        while (--len >= 0) {
            if (v[offset + len] >= UPPER_MIN && v[offset + len] <= UPPER_MAX) {
                buf[len] = (byte) (v[offset + len] | 0x20);
            } else {
                buf[len] = v[offset + len];
            }
        }
        return new ByteString(buf, 0, length);
    }
    
    public ByteString asByteString() {
        return this;
    }
    
    @Override
    public String toString() {
        return new String(toByteArray());
    }
    
    /**
     * Only ASCII 'a' to 'z' change, by masking with CASE_MASK: 'a' (0x61) becomes 'A' (0x41).
     */
    public ByteString toUpperCase() {
        int len = length;
        byte[] buf = new byte[len + 1];
        buf[len] = (byte) 0;
        byte[] v = bytes;

        while (--len >= 0) {
            if (v[offset + len] >= LOWER_MIN && v[offset + len] <= LOWER_MAX) {
                buf[len] = (byte) (v[offset + len] & CASE_MASK);
            } else {
                buf[len] = v[offset + len];
            }
        }
        return new ByteString(buf, 0, length);
    }

    /**
     * Strips bytes whose unsigned value is at most that of a space, from both ends. For example, "
     * ab " becomes a view at offset+2 with length 2 that shares the array. When nothing is
     * stripped, or the string is empty, this instance itself is returned.
     */
    public ByteString trim() {
        if (length > 0) {
            int i = offset;
            int len = i + length - 1;
            
            byte[] v = bytes;

            // The leading scan stops at the last byte, so i never passes the original end before
            // the trailing scan starts.
            while ((v[i] & 0xff) <= SPACE && i < len) {
                i++;
            }
            while (len >= i && (v[len] & 0xff) <= SPACE) {
                len--;
            }

            if (i == offset && len == i + length - 1) {
                // We've trimmed nothing. Just return 'this'.
                return this;

            } else if (i == len && (v[i] & 0xff) <= SPACE) {
                return new ByteString(new byte[0]);

            } else {
                return new ByteString(v, i, len - i + 1, false);
            }
        } else {
            return this;
        }
    }

    public static ByteString valueOf(boolean x) {
        return x ? new ByteString("true".getBytes()) : new ByteString("false"
            .getBytes());
    }

    public static ByteString valueOf(char x) {
        return new ByteString(new byte[]{(byte)x}, 0, 1, false);
    }
    
    public static ByteString valueOf(byte x) {
        return new ByteString(new byte[]{x}, 0, 1, false);
    }

    public static ByteString valueOf(double x) {
        return DoubleUtil.fromDouble(x);
    }

    public static ByteString valueOf(float x) {
        return FloatUtil.fromFloat(x);
    }
    
    public static ByteString valueOfByteAsInt(byte x) {
        return IntUtil.fromInt(x);
    }

    public static ByteString valueOfCharCode(char x) {
        return IntUtil.fromInt(x);
    }

    public static ByteString valueOf(short x) {
        return IntUtil.fromInt(x);
    }

    public static ByteString valueOf(int x) {
        return IntUtil.fromInt(x);
    }

    public static ByteString valueOf(long x) {
        return LongNumber.fromLong(x);
    }

    /**
     * Any non-null object, including a ByteString, becomes "@" followed by its hashCode. Use
     * toByteString to keep a ByteString as it is.
     */
    public static ByteString valueOf(Object x) {
        String generatedStr = (x == null ? new String("null") : new String("@"
            + x.hashCode()));
        return new ByteString(generatedStr.getBytes());
    }
    
    /**
     * A ByteString argument is returned as the same instance, with no copy.
     */
    public static ByteString toByteString(Object x) {
        if (x == null) {
            return new ByteString(new String("null").getBytes());
        } else if (x instanceof ByteString) {
            return (ByteString)x;
        } else {
            return valueOf(x);
        }
    }

    /**
     * Valid arguments satisfy 0 <= offset and offset + count <= value.length. With shouldBeCopied
     * false the caller's array is adopted, so later writes to it show through this instance.
     */
    ByteString(byte[] value, int offset, int count, boolean shouldBeCopied) {
        if (offset < 0 || offset > value.length || count < 0 
            || value.length - count < offset) {
            throw new IndexOutOfBoundsException();
        }
        if (!shouldBeCopied) {
            bytes = value;
            this.offset = offset;
            this.length = count;
        } else {
            byte[] x = new byte[count];
            this.bytes = x;
            this.offset = 0;
            this.length = count;
            System.arraycopy(value, offset, x, 0, count);
        }
    }

    // Translates every byte through the given table, shifted by half
    private ByteString mapBytes(byte[] map, int half) {
        int i = offset;
        int len = length;
        byte[] result = new byte[len];
        byte[] source = this.bytes;

        int j = len + i;
        while (--j >= i) {
            // half is added to the signed byte to form the table index. For example, with half 128
            // a byte of -128 reads map[0].
            result[j - i] = map[source[j] + half];
        }
        // result is copied once more by the constructor because it is called with true.
        return new ByteString(result, 0, len, true);
    }
    
    /**
     * Each char is truncated to its low 8 bits, and a zero byte is appended after the last one.
     */
    public static byte[] toNullTerminatedBytes(String value) {
        int thisLength = value.length();
        char[] otherChars = value.toCharArray();
        
        byte[] converted = new byte[thisLength + 1];
        converted[thisLength] = (byte)0;
        while (--thisLength >= 0) {
            converted[thisLength] = (byte)otherChars[thisLength];
        }
        
        return converted;
    }
    
    /**
     * Same truncation as toNullTerminatedBytes, but without a terminator.
     */
    public static byte[] toBytes(String value) {
        int thisLength = value.length();
        char[] otherChars = value.toCharArray();
        
        byte[] converted = new byte[thisLength];
        while (--thisLength >= 0) {
            converted[thisLength] = (byte)otherChars[thisLength];
        }
        
        return converted;
    }
    
    public void dispose() {}
}
