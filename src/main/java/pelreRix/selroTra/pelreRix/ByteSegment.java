/*
 * Backs a segment with a byte array, one element per address, indexed by address minus the
 * segment's lower bound.
 */
package pelreRix.selroTra.pelreRix;

import pelreRix.selroTra.AbstractMemory;
import pelreRix.selroTra.RamAccess;

//---------------------------------------------------------------------------

public class ByteSegment extends Segment
	{
	public byte[] bytes;

	//.......................................................................
	// Constructor.

	public ByteSegment( byte[] bytes )
		{
		super( bytes, bytes.length );

		this.bytes = bytes;
		}

	//.......................................................................
	// RamAccess methods.

	@Override
	public void setByte( int addr, byte b )
		{
		bytes[addr - lowerBound] = b;
		}

	@Override
	public byte getByte( int addr )
		{
		return bytes[addr - lowerBound];
		}

	@Override
	public void copyFrom( RamAccess from, int addr, int to, int length )
		{
		if ( length > 0 )
			{
			// If either end of the target falls outside this segment, the range check runs against
			// this segment's bounds; then the source copies its bytes directly into the array at
			// the target offset.
			if ( ensureIndex( to ) != this || ensureIndex( to + length - 1 ) != this )
				{
				AbstractMemory.checkRange( getLowerBound(), getUpperBound(), to );
				}

			from.readBytes( addr, bytes, to - lowerBound, length );
			}
		}
	}

//---------------------------------------------------------------------------
