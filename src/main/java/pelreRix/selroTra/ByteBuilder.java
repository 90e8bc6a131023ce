package pelreRix.selroTra;

public class ByteBuilder extends ObjectBase {
	private static final int DEFAULT_CAPACITY = 16;
	byte[] buffer;
	int size;
	boolean shared;

	public ByteBuilder() {
		this.buffer = new byte[DEFAULT_CAPACITY];
	}

	public ByteBuilder(short capacity) {
		this((int) (capacity));
	}

	public ByteBuilder(int capacity) {
		this.buffer = new byte[capacity];
	}

	public ByteBuilder(ByteString zz) {
		this(zz, DEFAULT_CAPACITY);
	}

	public ByteBuilder(ByteString zz, int plusCapacity) {
		final int len = zz.length;
		buffer = new byte[len + plusCapacity];
		System.arraycopy(zz.bytes, zz.offset, buffer, 0, size = len);
	}

	public ByteBuilder(ByteString zz, short plusCapacity) {
		this(zz, (int) plusCapacity);
	}

	private ByteBuilder insertRaw(final int thePos, final byte[] tb,final int tstart, final int tlen) {
		int size = this.size;
		if (thePos < 0 || thePos > size) {
			throw new IndexOutOfBoundsException();
		}
		if (buffer.length - size < tlen) {
			ensureCapacity(size + tlen);
		}
		if (shared) {
			System.arraycopy(buffer, 0, buffer = new byte[buffer.length], 0, size);
			shared = false;
		}
		if (thePos < size) {
			System.arraycopy(buffer, thePos, buffer, thePos + tlen, size - thePos);
		}
		System.arraycopy(tb, tstart, buffer, thePos, tlen);
		this.size += tlen;
		return this;
	}

	public ByteBuilder appendBoolean(final boolean b) {
		return append(b ? "true".getBytes() : "false".getBytes());
	}

	/**
	 * Appends bytes to the ByteBuilder from a starting index using a specified length.
	 *
	 * @param bytes byte[] to append.
	 * @param start position (inclusive).
	 * @param len number of bytes.
	 *
	 * @return this ByteBuilder instance.
	 */
	 public ByteBuilder append(byte[] bytes, int start, int len) {
		for (int i = start, j = start + len; i < j; ) {
			appendByte(bytes[i++]);
		}
		return this;
	}

	/**
	 * Appends bytes starting from a specified index using a specified length.
	 *
	 * @param bytes byte[] to append.
	 * @param start position (inclusive).
	 * @param len number of bytes.
	 *
	 * @return this ByteBuilder instance.
	 */
	 public ByteBuilder append(final byte[] bytes, final short start, final short len) {
		return append(bytes, (int) start, (int) len);
	}

	/**
	 * Appends bytes into the next avaialable slots.
	 *
	 * @param bytes an byte array instance.
	 * @return this object instance.
	 */
	 public ByteBuilder append(byte[] bytes) {
		return append(bytes, 0, bytes.length);
	}

	/**
	 * Appends chars into the next avaialable slots.
	 *
	 * @param chars an char array instance.
	 * @return this object instance.
	 */
	 public ByteBuilder append(char[] chars) {
		return append(chars, 0, chars.length);
	}

	/**
	 * Appends characters up to a specified length after a starting index.
	 * Each character is stored as its low byte.
	 *
	 * @param tb character array.
	 * @param tstart starting index.
	 * @param tlen number of characters.
	 */
	 public ByteBuilder append(char[] tb, int tstart, int tlen) {
		for (int i = tstart, j = tstart + tlen; i < j;) {
			appendChar(tb[i++]);
		}
		return this;
	}

	/**
	 * Appends a string representing a double value
	 *
	 * @param d a double value.
	 *
	 * @return this ByteBuilder instance.
	 */
	public ByteBuilder appendDouble(double d) {
		return appendSlice(DoubleUtil.fromDouble(d));
	}

	/**
	 * Appends a string representing a float value
	 *
	 * @param d a float value.
	 *
	 * @return this ByteBuilder instance.
	 */
	public ByteBuilder appendFloat(float d) {
		return appendSlice(FloatUtil.fromFloat(d));
	}

	/**
	 * Appends a byte using the value unchanged.
	 *
	 * @param b byte.
	 *
	 * @return this ByteBuilder instance.
	 */
	public ByteBuilder appendByte(final byte b) {
		if (buffer.length - size < 1 || shared) {
			System.arraycopy(buffer, 0, buffer = new byte[buffer.length + (buffer.length >> 2) + 1], 0, size);
			shared = false;
		}
		buffer[size++] = b;
		return this;
	}

	/**
	 * Appends the decimal text of a byte value.
	 *
	 * @param b byte.
	 *
	 * @return this ByteBuilder instance.
	 */
	 public ByteBuilder appendByteAsInt(byte b) {
		return appendInt((int) b);
	}

	/**
	 * Appends the decimal text of a short value.
	 *
	 * @param s short value.
	 *
	 * @return this ByteBuilder instance.
	 */
	public ByteBuilder appendShort(final short s) {
		return appendInt((int) s);
	}

	/**
	 * Appends the low byte of a char.
	 *
	 * @param ch character.
	 *
	 * @return this ByteBuilder instance.
	 */
	public ByteBuilder appendChar(char ch) {
		return appendByte((byte) ch);
	}

	/**
	 * Converts a character to a numerical string.
	 *
	 * @param ch character.
	 *
	 * @return this ByteBuilder instance.
	 */
	public ByteBuilder appendCharCode(char ch) {
		return appendInt((int) ch);
	}

	/**
	 * Converts an int to a string.
	 *
	 * @param i int.
	 *
	 * @return this ByteBuilder instance.
	 */
	public ByteBuilder appendInt(int i) {
		return appendSlice(IntUtil.fromInt(i));
	}

	/**
	 * Converts an long to a string.
	 *
	 * @param l long.
	 *
	 * @return this ByteBuilder instance.
	 */
	public ByteBuilder appendLong(final long l) {
		return appendSlice(LongNumber.fromLong(l));
	}

	/**
	 * Converts an Object to a string.
	 *
	 * @param obj Object.
	 *
	 * @return this ByteBuilder instance.
	 */
	public ByteBuilder appendObject(Object obj) {
		return appendSlice(ByteString.valueOf(obj));
	}

	/**
	 * Appends the bytes of a ByteString, or "null" when it is null.
	 *
	 * @param zz ByteString to append.
	 *
	 * @return this ByteBuilder instance.
	 */
	public ByteBuilder appendSlice(ByteString zz) {
		return zz == null ? append("null".getBytes()) : append(zz.bytes, zz.offset, zz.length);
	}

	/**
	 * Calculates the elements that can be added to the array without resizing.
	 *
	 * @return freespace for items.
	 */
	public short freeSpace() {
		return (short) (buffer.length - size);
	}

	/**
	 * Returns the byte at a position.
	 *
	 * @param index position.
	 *
	 * @return byte at index.
	 */
	public byte byteAt(final int index) {
		return buffer[index];
	}

	/**
	 * Returns the byte at a short position.
	 *
	 * @param index position.
	 *
	 * @return byte at index.
	 */
	public byte byteAt(final short index) {
		return byteAt((int) index);
	}

	/**
	 * Removes a range of bytes from the ByteBuilder.
	 *
	 * @param start position (inclusive)
	 * @param end position (exclusive)
	 *
	 * @return this instance.
	 */
	public ByteBuilder delete(final int start, int end) {
		int size = this.size;
		if (start < 0 || start > end || start > size) {
			throw new StringIndexOutOfBoundsException();
		}
		if (end > size) {
			end = size;
		}
		if (start < end) {
			final int newsize = size - (end - start);
			int tlen = size - end;
			if (tlen > 0) {
				if (!shared) {
					System.arraycopy(buffer, end, buffer, start, tlen);
				} else {
					final byte[] tz = new byte[newsize];
					shared = false;
					if (start > 0) {
						System.arraycopy(buffer, 0, tz, 0, start);
					}
					System.arraycopy(buffer, end, tz, start, tlen);
					buffer = tz;
				}
			}
			this.size = newsize;
		}
		return this;
	}

	public ByteBuilder delete(final short start,final short end) {
		return delete((int) start, (int) end);
	}

	/**
	 * Removes a byte from the ByteBuilder.
	 *
	 * @param index position (inclusive)
	 *
	 * @return this instance.
	 */
	public ByteBuilder deleteAt(final int index) {
			return delete(index,index + 1);
	}

	/**
	 * Removes a byte from the ByteBuilder at a short position.
	 *
	 * @param index position (inclusive).
	 *
	 * @return this instance.
	 */
	public ByteBuilder deleteAt(final short index) {
		return deleteAt((int) index);
	}

	public void ensureCapacity(final int mincap) {
		int avail = buffer.length - size;
		if (mincap > avail) {
			int newlen = (avail << 1) + 2;
			if (mincap > newlen)
				newlen = mincap;
			System.arraycopy(buffer, 0, buffer = new byte[buffer.length + newlen], 0, size);
			shared = false;
		}
	}

	public void ensureCapacity(final short capacity) {
		ensureCapacity((int) capacity);
	}

	public void getBytes(final int start, final int end, final byte[] dst, final int dstStart) {
		System.arraycopy(buffer, start, dst, dstStart, end - start);
	}

	public void getBytes(final short start, final short end,final byte[] dst, final short dstBegin) {
		getBytes((int) start, (int) end, dst, (int) dstBegin);
	}

	public ByteBuilder insertBoolean(final int index, final boolean b) {
		if(b)
			return insertRaw(index, "true".getBytes(), 0, 4);
		return insertRaw(index, "false".getBytes(),0 ,5);
	}

	public ByteBuilder insertBoolean(final short index, final boolean b) {
		return insertBoolean((int) index, b);
	}

	public ByteBuilder insertChar(final int index,final char ch) {
		return insertRaw(index, new byte[] {(byte) ch}, 0,1);
	}

	public ByteBuilder insertChar(final short index, final char ch) {
		return insertChar((int) index, ch);
	}

	public ByteBuilder insertByte(final int index, final byte b) {
		return insertChar(index, (char) b);
	}

	public ByteBuilder insertByte(final short index, final byte b) {
		return insertByte((int) index, b);
	}

	public ByteBuilder insertCharCode(final int index, final char code) {
		return insertInt(index, (int) code);
	}

	public ByteBuilder insertCharCode(final short index, final char code) {
		return insertInt((int) index, (int) code);
	}

	public ByteBuilder insertByteAsInt(final int index, final byte b) {
		return insertInt(index, (int) b);
	}

	public ByteBuilder insertByteAsInt(final short index, final byte b) {
		return insertByteAsInt((int) index, b);
	}

	public ByteBuilder insertBytes(final short index, final byte[] b) {
		return insertRaw((int) index, b,0, b.length);
	}

	public ByteBuilder insertDouble(final int index, final double d) {
		ByteString bstr = DoubleUtil.fromDouble(d);
		return insertRaw(index, bstr.bytes, bstr.offset, bstr.length);
	}

	public ByteBuilder insertDouble(final short index, final double d) {
		return insertDouble((int) index, d);
	}

	public ByteBuilder insertFloat(final int index, final float f) {
		ByteString bstr = FloatUtil.fromFloat(f);
		return insertRaw(index, bstr.bytes, bstr.offset, bstr.length);
	}

	public ByteBuilder insertInt(final int index,final int i) {
		ByteString bstr = IntUtil.fromInt(i);
		return insertRaw(index, bstr.bytes, bstr.offset, bstr.length);
	}

	public ByteBuilder insertInt(final short index,final int i) {
		return insertInt((int) index, i);
	}

	public ByteBuilder insertLong(final int index, final long l) {
		ByteString bstr = LongNumber.fromLong(l);
		return insertRaw(index, bstr.bytes, bstr.offset, bstr.length);
	}

	public ByteBuilder insertLong(final short index, final long l) {
		return insertLong((int) index, l);
	}

	public ByteBuilder insertObject(final int index, final Object obj) {
		final ByteString bstr = ByteString.valueOf(obj);
		return insertRaw(index, bstr.bytes, bstr.offset, bstr.length);
	}

	public ByteBuilder insertObject(final short index, final Object obj) {
		return insertObject((int) index, obj);
	}

	public ByteBuilder insertSlice(final int index, ByteString zz) {
		return zz != null ?
				insertRaw(index, zz.bytes,zz.offset, zz.length)
				: insertRaw(index, "null".getBytes(), 0, 4);
	}

	public ByteBuilder insertSlice(final short index,final ByteString zz) {
		return insertSlice((int) index, zz);
	}

	public int size() {
		return size;
	}

	public ByteBuilder reverse() {
		byte[] tz = buffer;
		int j = 0;
		if (!shared) {
			int i = 0;
			int size = this.size;
			j = size - j;
			j = i + j / 2;
			while (--j >= 0) {
				byte lt = tz[i];
				tz[i++] = tz[--size];
				tz[size] = lt;
			}
		} else {
			tz = new byte[tz.length];
			int size;
			j = -1;
			for (size = this.size; --size >= 0;)tz[++j] = buffer[size];
			buffer = tz;
			shared = false;
		}
		return this;

	}

	public void setByte(final int index,final byte ch) {
		if (shared) {
			System.arraycopy(buffer, 0, buffer = new byte[buffer.length], 0, size);
			shared = false;
		}
		buffer[index] = ch;
	}

	 public void setByte(short index, byte ch) {
		setByte((int) index, ch);
	}

	public void setLength(int len) {
		int size = this.size;
		if (len >= size) {
			int length = this.buffer.length;
			if (len > length) {
				ensureCapacity(len);
			}
			if (shared) {
				System.arraycopy(buffer, 0, buffer = new byte[buffer.length], 0, size);
				shared = false;
			}
			byte[] tz = buffer;
			// clear the bytes between the old size and the old array end
			for (int i = length; --i >= size;tz[i] = 0);
		}
		this.size = len;
	}

	public void setLength(short len) {
		setLength((int) len);
	}

	public void clear() {
	}

	public ByteString copy() {
		return toSlice();
	}

	public boolean contentEquals(final ByteString zz) {
		if (zz == null || zz.length != size)
			return false;
		byte[] tz = this.buffer;
		int thisSize = this.size;
		byte[] bytes = zz.bytes;
		int zzOffset = zz.offset + zz.length;
		while (--thisSize >= 0 && tz[thisSize] == bytes[--zzOffset]);
		return thisSize == -1;
	}

	public final void flush() {
	}

	public ByteString toSlice() {
		return new ByteString(this);
	}

	@Override
	public String toString() {
		return new String(toSlice().toByteArray());
	}
}
