package com.fenreren.core.image.format;

import pelreRix.selroTra.RangeNode;

/**
 * Index.
 */
public class Index extends Block {

	public static final int INDEX_TEN = 10;

	public static final int INDEX_TWELVE = 12;

	/**
	 * Default constructor.
	 * 
	 * @param value (char) register.
	 */
	public Index(char value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param value (int) register.
	 */
	public Index(int value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param array (RangeNode) array.
	 * @param value (char) register.
	 */
	public Index(RangeNode array, char value) {
		super(array, value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param array (RangeNode) array.
	 * @param value (int) register.
	 */
	public Index(RangeNode array, int value) {
		super(array, value);
	}

}
