/*
 * Backs a segment with a char array at two addresses per char, reading and writing single bytes by
 * masking and shifting within the char. Char access at an even offset reads or writes the array
 * element whole, and odd offsets use the inherited byte-wise path.
 */
package pelreRix.selroTra.pelreRix;

import pelreRix.selroTra.AbstractMemory;
import pelreRix.selroTra.RamAccess;
import pelreRix.selroTra.RamManager;

//---------------------------------------------------------------------------

public class CharSegment extends Segment
	{
	public char[] chars;

	//.......................................................................
	// Constructor.

	public CharSegment( char[] chars )
		{
		super( chars, chars.length * 2 );

		this.chars = chars;
		}

	//.......................................................................
	// RamAccess methods.

	@Override
	public void setByte( int addr, byte b )
		{
		addr -= lowerBound;
		int index = addr / 2;
		int shift = shiftOf( addr, index );

		chars[index] = (char)((chars[index] & ~(0xff << shift)) | ((b & 0xff) << shift));
		}

	@Override
	public byte getByte( int addr )
		{
		addr -= lowerBound;
		int index = addr / 2;
		int shift = shiftOf( addr, index );

		return (byte)((chars[index] >> shift) & 0xff);
		}

	/**
	 * Byte order follows the region's bigEndian flag, not this segment's own: when set, offset 0 is
	 * the high byte (shift 8) and offset 1 the low byte, otherwise the reverse; e.g. char 0x4142
	 * gives 0x41 at offset 0 when the flag is set.
	 */
	private int shiftOf( int addr, int index )
		{
		addr -= index * 2;

		int shift;
		if ( RamManager.getRegion().bigEndian )
			{
			shift = 8 - addr * 8;
			}
		else
			{
			shift = addr * 8;
			}

		return shift;
		}

	@Override
	public char getChar( int addr )
		{
		addr -= lowerBound;
		int index = addr / 2;
		if ( index * 2 == addr )
			{
			return chars[index];
			}
		else
			{
			// Adds lowerBound back because the inherited method takes an absolute address.
			return super.getChar( addr + lowerBound );
			}
		}

	@Override
	public void setChar( int addr, char v )
		{
		addr -= lowerBound;
		int index = addr / 2;
		if ( index * 2 == addr )
			{
			chars[index] = v;
			}
		else
			{
			super.setChar( addr + lowerBound, v );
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

			// Copies byte by byte through setByte so each byte lands in the correct half of its
			// char.
			while ( --length >= 0 )
				{
				setByte( to++, from.getByte( addr++ ) );
				}
			}
		}
	}

//---------------------------------------------------------------------------
