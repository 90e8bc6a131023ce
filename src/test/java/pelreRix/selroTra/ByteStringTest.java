/*
 * Checks that ByteString slices work relative to their own start, that trimming keeps high bytes,
 * that parsing rejects out-of-range numbers and that a builder's slice is detached from later
 * edits.
 */
package pelreRix.selroTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ByteStringTest {

	private static ByteString text(String s) {
		return new ByteString(s.getBytes());
	}

	@Test
	void substringsSearchAndCompareFromTheirOwnStart() {
		ByteString world = text("HelloWorld").substring(5);
		// "World" has its only 'o' at 1, counted from the slice start rather than 6 in the
		// original.
		assertEquals(1, world.indexOf((byte) 'o'));
		assertEquals(1, world.lastIndexOf((byte) 'o'));
		assertTrue(world.startsWith(text("Wo")));
		assertTrue(world.endsWith(text("old").substring(1)));
		assertFalse(new ByteString(new byte[40000]).endsWith(text("ab")));
		assertEquals("world", world.toLowerCase().toString());
		assertEquals("WORLD", world.toUpperCase().toString());
	}

	@Test
	void trimKeepsBytesFrom0x80Up() {
		byte[] e = { (byte) 0xE9 };
		// As a signed byte, 0xE9 is negative, so this checks that only the surrounding spaces are
		// cut.
		assertArrayEquals(e, new ByteString(new byte[] { ' ', (byte) 0xE9, ' ' }).trim().toByteArray());
	}

	@Test
	void numbersParseWithinTheirRangeAtAnyOffset() {
		// Status is static, so it is reset before the first parse.
		SystemCalls.status = 0;
		// Out-of-range input returns 0 and sets the status to 1.
		assertEquals(0, NumberParser.parseByte("300".getBytes(), 0, 3));
		assertEquals(1, SystemCalls.status);
		assertEquals(0, NumberParser.parseByte("-384".getBytes(), 0, 4));
		assertEquals(0, NumberParser.parseShort("70000".getBytes(), 0, 5));
		assertEquals(0, NumberParser.parseChar("70000".getBytes(), 0, 5));
		assertEquals(0, NumberParser.parseInt("5000000000".getBytes(), 0, 10));
		byte[] far = new byte[40003];
		System.arraycopy("123".getBytes(), 0, far, 40000, 3);
		// Parsing starts at the given offset, here 40000.
		assertEquals(123, NumberParser.parseInt(far, 40000, 3));
	}

	@Test
	void formatsAndBuilds() {
		assertEquals("ffffffff", IntUtil.formatHex(-1).toString());
		assertEquals(2.5, MathUtil.identity(2.5));
		ByteBuilder b = new ByteBuilder().append(new byte[40000]);
		assertEquals(40000, b.size());
		ByteString slice = b.toSlice();
		b.setLength(0);
		b.appendByte((byte) 'X');
		// The slice still reads 0 after the builder was cleared and rewritten.
		assertEquals(0, slice.byteAt(0));
	}
}
