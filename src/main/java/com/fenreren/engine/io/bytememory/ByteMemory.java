/*
 * Reads and writes single bytes and two-byte chars relative to an address, creating a new
 * ByteAccessor for each step. Low and high bytes use offsets 0 and 1, while a char uses offsets 2
 * and 3, high byte first.
 */
package com.fenreren.engine.io.bytememory;

public class ByteMemory {
  
	public static byte readLowByte(int address) {
	    ByteAccessor byteAccessor = new ByteAccessor(address);
	    return byteAccessor.getByte(0);
	}

	public static byte readHighByte(int address) {
	    ByteAccessor byteAccessor = new ByteAccessor(address);
	    return byteAccessor.getByte(1);
	}

	public static char readChar(int address) {
	    ByteAccessor byteAccessor1 = new ByteAccessor(address);
	    byte high = byteAccessor1.getByte(2);
        ByteAccessor byteAccessor2 = new ByteAccessor(address);		
		byte low = byteAccessor2.getByte(3);
		// Masking low stops its sign bit from filling the upper bits, so high 0x12 and low (byte)
		// 0xF0 give 0x12F0.
		return (char) (high << 8 | (low & 255)) ;
	}

	public static void writeLowByte(int address,byte b) {
	    ByteAccessor byteAccessor = new ByteAccessor(address);
		byteAccessor.setByte(0, b);
	}

	public static void writeHighByte(int address, byte b) {
	    ByteAccessor byteAccessor = new ByteAccessor(address);
		byteAccessor.setByte(1, b);
	}

	public static void writeChar(int address, char c) {
	    ByteAccessor byteAccessor1 = new ByteAccessor(address);
		byteAccessor1.setByte(2, (byte) (c >> 8));
	    ByteAccessor byteAccessor2 = new ByteAccessor(address);
		byteAccessor2.setByte(3, (byte) c);
	}

}
