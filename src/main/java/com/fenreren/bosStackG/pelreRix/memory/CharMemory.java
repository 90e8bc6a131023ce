/*
 * Reads and writes element i of a two-byte char array at a base address; element 3 from address
 * 100 is at 106.
 */
package com.fenreren.bosStackG.pelreRix.memory;

public class CharMemory {
  
	public static void writeChar(int address, int i, char c) {
	    CharAccessor charAccessor = new CharAccessor(address + i * 2);
		charAccessor.setChar(0, c);
	}

	public static char readChar(int address, int i) {
	    CharAccessor charAccessor = new CharAccessor(address + i * 2);
	    return charAccessor.getChar(0);
	}
}
