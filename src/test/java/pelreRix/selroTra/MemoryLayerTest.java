/*
 * Exercises the shared memory region: Java arrays mapped into it through StackOps, blocks
 * allocated and freed through RamManager, and copies between them. The region is created once per
 * JVM, so each test releases or frees what it takes. Multi-byte values are read and written
 * big-endian, directly in the mapped arrays.
 */
package pelreRix.selroTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pelreRix.selroTra.selroTra.CoreException;
import pelreRix.selroTra.selroTra.StackOps;

class MemoryLayerTest {

	@BeforeAll
	static void init() {
		// Another test class may already have created the region; initializing only when it is
		// missing keeps one region.
		if (RamManager.getRegion() == null) {
			StackOps.initialize(0, 4, 25165824, 25165824, 1048576, true);
		}
	}

	@Test
	void mappedArraysAreReadAndWrittenInPlaceBigEndian() {
		byte[] bytes = { 1, 2, 3, 4, 5, 6, 7, 8 };
		RangeNode b = StackOps.fromBytes(bytes);
		int at = b.getLowerBound();
		// Mapping the same array again returns the same node until that array is released.
		assertSame(b, StackOps.fromBytes(bytes));
		assertEquals(0x01020304, RamManager.getRegion().getInt(at));
		assertEquals((byte) 6, StackOps.byteAt(b, 5));
		RamManager.getRegion().setInt(at + 4, 0xA0B0C0D0);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, (byte) 0xA0, (byte) 0xB0, (byte) 0xC0, (byte) 0xD0 }, bytes);

		int[] ints = { 0x11223344, 0 };
		RangeNode i = StackOps.fromInts(ints);
		assertEquals((byte) 0x22, RamManager.getRegion().getByte(i.getLowerBound() + 1));
		RamManager.getRegion().setInt(i.getLowerBound() + 4, -2);
		assertEquals(-2, ints[1]);

		char[] chars = { 'a', 'b', 'c' };
		RangeNode c = StackOps.fromChars(chars);
		// Bounds are inclusive: three chars span six bytes, from lower to lower + 5.
		assertEquals(c.getLowerBound() + 5, c.getUpperBound());
		assertEquals('c', RamManager.getRegion().getChar(c.getLowerBound() + 4));
		RamManager.getRegion().setChar(c.getLowerBound() + 2, 'z');
		assertEquals('z', chars[1]);
		StackOps.release(bytes);
		StackOps.release(ints);
		StackOps.release(chars);
		// After release, the same array maps to a new node.
		assertNotSame(b, StackOps.fromBytes(bytes));
		StackOps.release(bytes);
	}

	@Test
	void allocatedBlocksAreUsableAndDistinct() {
		RangeNode a = RamManager.allocate(16);
		RangeNode b = RamManager.allocate(16);
		// With inclusive bounds, one block must start past the other's end.
		assertTrue(b.getLowerBound() > a.getUpperBound() || a.getLowerBound() > b.getUpperBound());
		a.setInt(a.getLowerBound(), 42);
		b.setInt(b.getLowerBound(), 7);
		assertEquals(42, RamManager.getRegion().getInt(a.getLowerBound()));
		assertEquals(7, b.getInt(b.getLowerBound()));
		RamManager.free(a);
		RamManager.free(b);
	}

	@Test
	void failedAllocationLeavesTheSpaceFree() {
		assertThrows(CoreException.class, () -> RamManager.allocate(25165824));
		// A small allocation still succeeds after the failed one.
		RamManager.free(RamManager.allocate(16));
	}

	@Test
	void copiesDownOverTheSourceAndIntoMappedArrays() {
		RangeNode a = RamManager.allocate(12);
		int at = a.getLowerBound();
		for (int k = 0; k < 9; k++) {
			a.setByte(at + k, (byte) k);
		}
		// Moves bytes 3..8 down over 0..5; the ranges overlap at 3..5, and the result 3 4 5 6 7 8
		// shows each byte was read before being overwritten.
		RamManager.copy(a, at + 3, a, at, 6);
		byte[] bytes = new byte[6];
		RangeNode b = StackOps.fromBytes(bytes);
		RamManager.getRegion().copyFrom(a, at, b.getLowerBound(), 6);
		assertArrayEquals(new byte[] { 3, 4, 5, 6, 7, 8 }, bytes);
		StackOps.release(bytes);
		RamManager.free(a);
	}
}
