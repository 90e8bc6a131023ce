/*
 * Backs a segment with an int array at four addresses per int, with single-byte access done by
 * masking and shifting within the int. Int access at an offset that is a multiple of four reads or
 * writes the array element whole, and other addresses fall back to the inherited byte-wise
 * assembly.
 */
package pelreRix.selroTra.pelreRix;

import pelreRix.selroTra.AbstractMemory;
import pelreRix.selroTra.RamAccess;
import pelreRix.selroTra.RamManager;

//---------------------------------------------------------------------------

public class IntSegment extends Segment
	{
	public int[] ints;

	//.......................................................................
	// Constructor.

	public IntSegment( int[] ints )
		{
		super( ints, ints.length * 4 );

		this.ints = ints;
		}

	//.......................................................................
	// RamAccess methods.

	@Override
	public void setByte( int addr, byte b )
		{
		addr -= lowerBound;
		int index = addr / 4;
		int shift = shiftOf( addr, index );

		// Clears the byte's eight bits before or-ing in the new value; b & 0xff keeps a negative
		// byte from sign-extending into the neighbouring bytes.
		ints[index] = (ints[index] & ~(0xff << shift)) | ((b & 0xff) << shift);
		}

	@Override
	public byte getByte( int addr )
		{
		addr -= lowerBound;
		int index = addr / 4;
		int shift = shiftOf( addr, index );

		return (byte)((ints[index] >> shift) & 0xff);
		}

	/**
	 * Byte order follows the region's bigEndian flag: when set, offset 0 is the most significant
	 * byte (shift 24), otherwise the least; e.g. 0x11223344 gives 0x11 at offset 0 with the flag
	 * set and 0x44 without.
	 */
	private int shiftOf( int addr, int index )
		{
		addr -= index * 4;

		int shift;
		if ( RamManager.getRegion().bigEndian )
			{
			shift = 24 - addr * 8;
			}
		else
			{
			shift = addr * 8;
			}

		return shift;
		}

	@Override
	public int getInt( int addr )
		{
		addr -= lowerBound;
		int index = addr / 4;
		if ( index * 4 == addr )
			{
			return ints[index];
			}
		else
			{
			return super.getInt( addr + lowerBound );
			}
		}

	@Override
	public void setInt( int addr, int v )
		{
		addr -= lowerBound;
		int index = addr / 4;
		if ( index * 4 == addr )
			{
			ints[index] = v;
			}
		else
			{
			super.setInt( addr + lowerBound, v );
			}
		}

	@Override
	public void copyFrom( RamAccess from, int addr, int to, int length )
		{
		if ( length > 0 )
			{
			if ( ensureIndex( to ) != this || ensureIndex( to + length - 1 ) != this )
				{
				AbstractMemory.checkRange( getLowerBound(), getUpperBound(), to );
				}

			while ( --length >= 0 )
				{
				setByte( to++, from.getByte( addr++ ) );
				}
			}
		}
	}

//---------------------------------------------------------------------------
