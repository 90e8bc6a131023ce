/*
 * MemoryView reads and writes typed values in a RamAccess at positions relative to a base offset,
 * and each accessor adds offset to the caller's index before delegating to memory. Floats and
 * doubles travel as their int and long bit patterns, and booleans as a single byte. Separately, a
 * lazily grown array holds object references by slot number. The bit helpers read one unit, set or
 * clear a single bit and write the unit back. memory must be assigned before any accessor is used,
 * because the offset-only constructors pass null for it.
 */
package pelreRix.selroTra;

public abstract class MemoryView extends ObjectBase {
    public RamAccess memory;
	public int offset;

	/**
	 * Stays null until the first setObject; its indexes are slot numbers in this array, never
	 * memory positions, so offset is not applied to them.
	 */
	private Object[]objects;

	public MemoryView(char theOffsetChar) {
		this((int) theOffsetChar);
	}

	public MemoryView(int theOffset) {
		this(null, theOffset);
	}

    public MemoryView(final RamAccess theOffsetMemory, int theOffset) {
		this.memory = theOffsetMemory;
		this.offset = theOffset;
	}
	
	public MemoryView(final RamAccess theOffsetMemory, char theOffsetChar) {
		this(theOffsetMemory, (int) theOffsetChar);
	}

	public int getInt(int index) {
		return memory.getInt(offset + index);
	}
	public char getChar(int index) {
		return memory.getChar(offset + index);
	}

	public short getShort(int index) {
		return memory.getShort(offset + index);
	}

	public byte getByte(int index) {
		return memory.getByte(offset + index);
	}

	public long getLong(int index) {
		return memory.getLong(offset + index);
	}

	public boolean getBoolean(int index) {
		// Any nonzero byte reads as true, while setBoolean only ever writes 1 or 0.
		return getByte(index) != 0;
	}

	public float getFloat(final int index) {
		return Float.intBitsToFloat(getInt(index));
	}

	public double getDouble(final int index) {
		return Double.longBitsToDouble(getLong(index));		
	}
			
	public byte setByte(int index, byte v) {
		memory.setByte(offset + index, v);
		return v;
	}
			
	public short setShort(int index, short v) {
		memory.setShort(offset + index, v);
		return v;
	}
		
	public char setChar(int index, char v) {
		memory.setChar(offset + index, v);
		return v;
	}
	
	public int setInt(int index, int v) {
		memory.setInt(offset + index, v);
		return v;
	}
	
	public long setLong(int index, long v) {
		memory.setLong(offset + index, v);
		return v;
	}
	
	public boolean setBoolean(int index, boolean v) {
		setByte(index, (byte) (v ? 1 : 0));
		return v;
	}

	public double setDouble(final int index, double v) {
		memory.setLong(offset + index, Double.doubleToLongBits(v));
		return v;
	}

	public float setFloat(final int index, float v) {
		memory.setInt(offset + index, Float.floatToIntBits(v));
		return v;
	}
	
	public Object setObject(int index, Object o) {
		try {
			objects[index] = o;
		} catch(NullPointerException ne) {
			// First use allocates (index + 1) * 2 slots and then retries the store, so index 3
			// gives an 8-slot array.
			objects = new Object[(index + 1) * 2];
			setObject(index, o);
		} catch(ArrayIndexOutOfBoundsException aie) {
			// Growth copies every existing slot into a new array of (index + 1) * 2, so a length
			// of 8 with index 10 becomes 22 slots.
			int arrayLen = objects.length;
			SystemCalls.arraycopy(objects, 0, objects = new Object[(index + 1) * 2], 0, arrayLen);
			objects[index] = o;
		}
		return o;
	}

	public Object getObject(int index) {
		try {
			// A slot past the end, or an array that was never allocated, yields null instead of an
			// exception.
			return objects[index];
		} catch(Exception e) {
			return null;
		}
	}

    /**
     * Sets or clears one bit of the byte at the given offset.
     */
    public void setBit(byte bitNumber, boolean bitValue, int memoryByteOffset) {
        // The offset is added once here, so callers pass a position relative to this view, as the
        // other accessors expect.
        memoryByteOffset = offset + memoryByteOffset;
        byte oldValue = memory.getByte(memoryByteOffset);
        byte newValue;
        // The mask is built as an int and the result is cast back to byte. For example, old value
        // 0b0101 with bitNumber 1 set becomes 0b0111, and clearing bit 2 gives 0b0001.
        if (bitValue)
            newValue = (byte) (oldValue | (1 << bitNumber));
        else
            newValue = (byte) (oldValue & (~(1 << bitNumber)));
        memory.setByte(memoryByteOffset, newValue);
    }

    public void setBitChar(byte bitNumber, boolean bitValue, int memoryCharOffset) {
        memoryCharOffset = offset + memoryCharOffset;
        char charValue;
        char oldValue = memory.getChar(memoryCharOffset);
        // Follows setBit, but reads and writes a 16-bit char unit through getChar and setChar.
        if (bitValue)
            charValue = (char) (oldValue | (1 << bitNumber));
        else
            charValue = (char) (oldValue & (~(1 << bitNumber)));
        memory.setChar(memoryCharOffset, charValue);
    }

    public void setBitShort(byte bitNumber, boolean bitValue, int memoryShortOffset) {
        memoryShortOffset = offset + memoryShortOffset;
        short shortValue;
        short oldBits = memory.getShort(memoryShortOffset);
        if (bitValue)
            shortValue = (short) (oldBits | (1 << bitNumber));
        else
            shortValue = (short) (oldBits & (~(1 << bitNumber)));
        memory.setShort(memoryShortOffset, shortValue);
    }

    public void setBitInt(byte bitNumber, boolean bitValue, int memoryIntOffset) {
        memoryIntOffset = offset + memoryIntOffset;
        int intValue;
        int oldBits = memory.getInt(memoryIntOffset);
        if (bitValue)
            intValue = oldBits | (1 << bitNumber);
        else
            intValue = oldBits & (~(1 << bitNumber));
        memory.setInt(memoryIntOffset, intValue);
    }

    /**
     * Tests one bit of the byte at the given offset.
     */
    public boolean testBit(byte bitToTest, int index) {
        // For example, a stored byte of 0b0100 tested at bit 2 gives true, and tested at bit 0
        // gives false.
        return (memory.getByte(offset + index) & (1 << bitToTest)) != 0;
    }

    public boolean testBitChar(byte bitToTest, int index) {
        return (memory.getChar(offset + index) & (1 << bitToTest)) != 0;
    }

    public boolean testBitShort(byte bitToTest, int index) {
        return (memory.getShort(offset + index) & (1 << bitToTest)) != 0;
    }

    public boolean testBitInt(byte bitToTest, int index) {
        return ((memory.getInt(offset+index) & (1 << bitToTest)) != 0);
    }

    public int offset() {
		return offset;
	}

	public char offsetChar() {
		return (char) offset;
	}

	public static boolean equalOffsets(MemoryView z1, MemoryView z2) {

		// Identity comes first, so two null views compare equal here before either null branch is
		// reached.
		if (z1 == z2) {
			return true;

		} else if (z1 == null) {

			// a missing view matches a view at offset zero
			return z2.offset == 0;

		} else if (z2 == null) {

			return z1.offset == 0;

		}


		// Only offsets are compared; the memory each view points at is not checked.
		return z1.offset == z2.offset;


	}

	public static boolean notEqualOffsets(final MemoryView z1, final MemoryView z2) {
		return ! MemoryView.equalOffsets(z1, z2);
	}
}
