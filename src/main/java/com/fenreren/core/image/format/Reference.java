package com.fenreren.core.image.format;

import pelreRix.selroTra.RangeNode;

/**
 * Reference.
 */
public class Reference extends Block {

	public static final int REF_TEN = 10;

	public static final int REF_TWELVE = 12;

	/**
	 * Default constructor.
	 * 
	 * @param value (char) register.
	 */
	public Reference(char value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param value (int) register.
	 */
	public Reference(int value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param array (RangeNode) range node.
	 * @param value (char) register.
	 */
	public Reference(RangeNode array, char value) {
		super(array, value);
	}

	/**
	 * Default constructor.
	 * 
	 * @param array (RangeNode) range node.
	 * @param value (int) register.
	 */
	public Reference(RangeNode array, int value) {
		super(array, value);
	}

}
