package com.fenreren.core.image.format;

import pelreRix.selroTra.RangeNode;

/**
 * Block.
 */
public class Block extends Descriptor {

	public static final int INDEX_SIX = 6;

	public static final int INDEX_EIGHT = 8;

	public static final int INDEX_TEN = 10;

	/**
	 * Default constructor.
	 * 
	 * @param value (char) register.
	 */
	public Block(char value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param value (int) register.
	 */
	public Block(int value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param array (RangeNode) array.
	 * @param value (char) register.
	 */
	public Block(RangeNode array, char value) {
		super(array, value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param array (RangeNode) array.
	 * @param value (int) register.
	 */
	public Block(RangeNode array, int value) {
		super(array, value);
	}

}
