package com.fenreren.core.image.format;

import pelreRix.selroTra.RamValue;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;

/**
 * File header.
 */
public class FileHeader extends RamValue {

	/**
	 * Expected value of the last signature byte.
	 */
	public static final byte KIND_DEFAULT = 0x00;

	public static final int BLOCK_SIZE = 8;

	public static final int NO_FLAGS = 0x00;

	/**
	 * Default constructor.
	 * @param value (char) register number.
	 */
	public FileHeader(char value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * @param value (int) register number.
	 */
	public FileHeader(int value) {
		super(value);
	}

	/**
	 * Default constructor.
	 * @param array (RangeNode) range node of container.
	 * @param value (char) register number.
	 */
	public FileHeader(RangeNode array, char value) {
		super(array, value);
	}

	/**
	 * Default constructor.
	 * @param array (RangeNode) range node of container.
	 * @param value (int) register number.
	 */
	public FileHeader(RangeNode array, int value) {
		super(array, value);
	}

	/**
	 * Is header enough long ?
	 * @param length (int) length.
	 * @return (boolean) header is long enough.
	 */
	public static boolean isLongEnough (int length) {
		return length > 18;
	}

	/**
	 * File signature.
	 * @param array (RangeNode) the RangeNode.
	 * @param length (int) length.
	 * @return (boolean) the header is long enough and starts with the signature.
	 */
	public static boolean hasSignature (RangeNode array, int length) {
		return isLongEnough(length)
				&& StackOps.byteAt(array, 0) == 'M'
				&& StackOps.byteAt(array, 1) == 'E'
				&& StackOps.byteAt(array, 2) == 'J'
				&& StackOps.byteAt(array, 3) == '_'
				&& StackOps.byteAt(array, 4) == 'I'
				&& StackOps.byteAt(array, 5) == 'M'
				&& StackOps.byteAt(array, 6) == 'G'
				&& StackOps.byteAt(array, 7) == KIND_DEFAULT;
	}
}
