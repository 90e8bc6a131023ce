package com.fenreren.core.image.format;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;

/**
 * Descriptor.
 */
public class Descriptor extends RamValue {

	public final static int KIND_ZERO = 0x00;

	public final static int KIND_TWO = 0x02;

	public final static int KIND_FOUR = 0x04;

	public final static int KIND_FIVE = 0x05;

	public final static int KIND_SIX = 0x06;

	/**
	 * Default constructor.
	 * 
	 * @param value (char) register.
	 */
	public Descriptor(char value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param value (int) register.
	 */
	public Descriptor(int value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param array (RangeNode) array.
	 * @param value (char) register.
	 */
	public Descriptor(RangeNode array, char value) {
		super(array, value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param array (RangeNode) array.
	 * @param value (int) register.
	 */
	public Descriptor(RangeNode array, int value) {
		super(array, value);
	}

}
