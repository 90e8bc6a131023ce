package com.fenreren.core.image.format;

import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;

/**
 * Table.
 */
public class Table extends Block {

	/**
	 * Entry count.
	 */
	public static final int INDEX_COUNT = 10;

	/**
	 * Bits per index.
	 */
	public static final int INDEX_BITS = 11;

	public static final int INDEX_LIMIT = 12;

	/**
	 * Default constructor.
	 * 
	 * @param value (char) register.
	 */
	public Table(char value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param value (int) register.
	 */
	public Table(int value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param array (RangeNode) array.
	 * @param value (char) register.
	 */
	public Table(RangeNode array, char value) {
		super(array, value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param array (RangeNode) array.
	 * @param value (int) register.
	 */
	public Table(RangeNode array, int value) {
		super(array, value);
	}

	/**
	 * Compute bit number from table.
	 * @param memoryRegister table
	 * @return (int) bit number.
	 */
	public static int countBits (Table memoryRegister) {
		return StackOps.toUnsignedChar(memoryRegister.getByte(INDEX_BITS)) + 1;
	}

	/**
	 * Compute stride from table.
	 * @param memoryRegister table
	 * @return (int) stride.
	 */
	public static int computeStride (Table memoryRegister) {
		return countBits(memoryRegister) * memoryRegister.getByte(INDEX_COUNT);
	}
}
