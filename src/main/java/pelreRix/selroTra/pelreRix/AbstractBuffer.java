/*
 * Builds every multi-byte read and write from the single-byte getByte and setByte that subclasses
 * supply, so a subclass need only map one address to one byte. The bigEndian flag selects byte
 * order throughout: when set, the lowest address holds the most significant byte, otherwise the
 * least. Setters and getters use the same order, so values round-trip. Also offers byte-wise block
 * moves, bit access within a byte and a hex dump for diagnostics.
 */
package pelreRix.selroTra.pelreRix;

import pelreRix.selroTra.ByteBuilder;
import pelreRix.selroTra.RamAccess;
import pelreRix.selroTra.selroTra.StackOps;

//---------------------------------------------------------------------------

public abstract class AbstractBuffer extends RamAccess
	{
	//.......................................................................
	// Constructors.

	public AbstractBuffer( int lowerBound, int upperBound )
		{
		super( lowerBound, upperBound );
		}

	//.......................................................................
	// Methods.

	@Override
	public void moveBytes( int addr1, int addr2, int length )
		{
		// Moves length bytes from addr1 to addr2; when the target is at or below the source, a
		// forward walk reads each byte before it is overwritten.
		int step;
		if ( addr1 < addr2 )
			{
			// Do in reverse order to handle overlapping moves.
			addr1 += length - 1;
			addr2 += length - 1;
			step = -1;
			}
		else
			{
			step = 1;
			}

		while ( --length >= 0 )
			{
			setByte( addr2, getByte( addr1 ) );

			addr1 += step;
			addr2 += step;
			}
		}

	@Override
	public void readBytes( int addr, byte[] bytes, int index, int length )
		{
		// Fills bytes[index..index+length-1] from addresses addr..addr+length-1, walking both from
		// the end; a length of 0 leaves the array untouched.
		index += length;
		int end = addr + length;

		while ( --end >= addr )
			{
			bytes[--index] = getByte( end );
			}
		}

	//.......................................................................
	// Numeric field methods.

	@Override
	public void setLong( int addr, long v )
		{
		// Longs are only checked for four-byte alignment, the same as ints.
		checkAligned( addr, 4 );

		if ( bigEndian )
			{
			setByte( addr, (byte)(v >>> 56));
			setByte( addr + 1, (byte)((v & 0xff000000000000L) >>> 48));
			setByte( addr + 2, (byte)((v & 0xff0000000000L) >>> 40));
			setByte( addr + 3, (byte)((v & 0xff00000000L) >>> 32));
			setByte( addr + 4, (byte)((v & 0xff000000L) >>> 24));
			setByte( addr + 5, (byte)((v & 0xff0000L) >>> 16));
			setByte( addr + 6, (byte)((v & 0xff00L) >>> 8));
			setByte( addr + 7, (byte)(v & 0xffL));
			}
		else
			{
			setByte( addr + 7, (byte)(v >>> 56));
			setByte( addr + 6, (byte)((v & 0xff000000000000L) >>> 48));
			setByte( addr + 5, (byte)((v & 0xff0000000000L) >>> 40));
			setByte( addr + 4, (byte)((v & 0xff00000000L) >>> 32));
			setByte( addr + 3, (byte)((v & 0xff000000L) >>> 24));
			setByte( addr + 2, (byte)((v & 0xff0000L) >>> 16));
			setByte( addr + 1, (byte)((v & 0xff00L) >>> 8));
			setByte( addr, (byte)(v & 0xffL) );
			}
		}

	@Override
	public void setInt( int addr, int v )
		{
		checkAligned( addr, 4 );

		// With the flag set, 0x12345678 at address 100 stores 0x12 at 100 and 0x78 at 103;
		// otherwise 0x78 goes to 100 and 0x12 to 103.
		if ( bigEndian )
			{
			setByte( addr, (byte)(v >>> 24));
			setByte( addr + 1, (byte)((v & 0xff0000) >>> 16));
			setByte( addr + 2, (byte)((v & 0xff00) >>> 8));
			setByte( addr + 3, (byte)(v & 0xff));
			}
		else
			{
			setByte( addr + 3, (byte)(v >>> 24));
			setByte( addr + 2, (byte)((v & 0xff0000) >>> 16));
			setByte( addr + 1, (byte)((v & 0xff00) >>> 8));
			setByte( addr, (byte)(v & 0xff));
			}
		}

	@Override
	public void setShort( int addr, short v )
		{
		checkAligned( addr, 2 );

		if ( bigEndian )
			{
			setByte( addr, (byte)((v & 0xff00) >>> 8) );
			setByte( addr + 1, (byte)(v & 0xff) );
			}
		else
			{
			setByte( addr + 1, (byte)((v & 0xff00) >>> 8) );
			setByte( addr, (byte)(v & 0xff) );
			}
		}

	@Override
	public void setChar( int addr, char c )
		{
		setShort( addr, (short)c );
		}

	@Override
	public char getChar( int addr )
		{
		return (char)getShort( addr );
		}

	@Override
	public long getLong( int addr )
		{
		checkAligned( addr, 4 );

		byte b1, b2, b3, b4, b5, b6, b7, b8;
		if ( bigEndian )
			{
			b1 = getByte( addr );
			b2 = getByte( addr + 1 );
			b3 = getByte( addr + 2 );
			b4 = getByte( addr + 3 );
			b5 = getByte( addr + 4 );
			b6 = getByte( addr + 5 );
			b7 = getByte( addr + 6 );
			b8 = getByte( addr + 7 );
			}
		else
			{
			b1 = getByte( addr + 7 );
			b2 = getByte( addr + 6 );
			b3 = getByte( addr + 5 );
			b4 = getByte( addr + 4 );
			b5 = getByte( addr + 3 );
			b6 = getByte( addr + 2 );
			b7 = getByte( addr + 1 );
			b8 = getByte( addr );
			}

		// Only b1 keeps its sign, which becomes the sign of the result; the other bytes are masked
		// to 0xff so they don't sign-extend over the higher bytes.
		return ((long)b1 << 56) + (((long)b2 & 0xff) << 48) + (((long)b3 & 0xff) << 40) + (((long)b4 & 0xff) << 32) +
				(((long)b5 & 0xff) << 24) + (((long)b6 & 0xff) << 16) + (((long)b7 & 0xff) << 8) + ((long)b8 & 0xff);
		}

	@Override
	public int getInt( int addr )
		{
		checkAligned( addr, 4 );

		byte b1, b2, b3, b4;
		if ( bigEndian )
			{
			b1 = getByte( addr );
			b2 = getByte( addr + 1 );
			b3 = getByte( addr + 2 );
			b4 = getByte( addr + 3 );
			}
		else
			{
			b1 = getByte( addr + 3 );
			b2 = getByte( addr + 2 );
			b3 = getByte( addr + 1 );
			b4 = getByte( addr );
			}

		// Shifting b1 by 24 pushes its sign-extension bits out of the int, so only b2 to b4 need
		// masking.
		return (b1 << 24) + ((b2 & 0xff) << 16) + ((b3 & 0xff) << 8) + (b4 & 0xff);
		}

	@Override
	public short getShort( int addr )
		{
		checkAligned( addr, 2 );

		byte b1, b2;
		// With the flag set, b2 is read from the lower address and becomes the high byte, matching
		// setShort.
		if ( bigEndian )
			{
			b1 = getByte( addr + 1 );
			b2 = getByte( addr );
			}
		else
			{
			b1 = getByte( addr );
			b2 = getByte( addr + 1 );
			}

		return (short)(((b2 & 0xff) << 8) + (b1 & 0xff));
		}

	@Override
	public boolean testBit( int addr, byte bit )
		{
		// Returns whether bit number bit of the byte at addr is set, with bit 0 the least
		// significant.
		return (getByte( addr ) & (1 << bit)) != 0;
		}

	@Override
	public void setBit( int addr, byte bit, boolean value )
		{
		byte b = getByte( addr );

		// Sets the bit with an or, or clears it by and-ing with a mask that has only that bit off,
		// e.g. bit 3 gives mask 0xf7.
		b = value ? (byte)(b | (byte)(1 << bit)) : (byte)(b & ((byte)(0xff ^ (1 << bit))));

		setByte( addr, b );
		}

	//.......................................................................

	@Override
	public String toString()
		{
		return dump( (byte)0 );
		}

	//.......................................................................
	// Diagnostic methods.

	public String dump( byte options )
		{
		// Each output line lists entries of address, hex byte and a space, followed by an ASCII
		// column; because lineIndex starts at -1, a line is closed after eleven entries.
		final int lineLength = 10;

		ByteBuilder out = new ByteBuilder();
		int probeAddress = lowerBound;
		int upperBound = this.upperBound;
		ByteBuilder asciiLine = new ByteBuilder();
		int lineIndex = -1;
		byte b;
		int padding;
		// Addresses are left-padded with spaces to the digit count of the upper bound so the
		// columns line up.
		int digits = digitCount( upperBound );

		for ( int addr = probeAddress; addr <= upperBound; ++addr )
			{
			padding = digits - digitCount( addr );
			while ( --padding >= 0 )
				{
				out.appendByte((byte)' ');
				}
			out.appendInt( addr );
			out.appendByte((byte)':' );
			out.appendByte((byte)'0');
			out.appendByte((byte)'x');

			// Reset so that an address whose read throws prints "--" and shows as '.' in the ASCII
			// column.
			b = 0;
			try
				{
				b = getByte( addr );
				out.appendByte((byte)digitChar( (b >> 4) & 0xf ) );
				out.appendByte((byte)digitChar( b & 0xf ) );
				}
			catch ( RuntimeException e )
				{
				out.append( "--".getBytes() );
				}

			out.appendByte((byte)' ');
			// Only ASCII letters and digits appear as themselves; every other byte becomes '.'.
			if ( (b >= '0' && b <= '9') || (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') )
				{
				asciiLine.appendByte( b );
				}
			else
				{
				asciiLine.appendByte((byte)'.');
				}

			if ( ++lineIndex == lineLength )
				{
				out.appendSlice( asciiLine.toSlice() );
				out.appendByte((byte)'\n');

				StackOps.release( asciiLine );
				asciiLine = new ByteBuilder();
				lineIndex = -1;
				}
			}

		// Flushes the ASCII column of a partial last line.
		if ( lineIndex != -1 )
			{
			out.appendSlice( asciiLine.toSlice() );
			}

		out.appendByte((byte)'\n');
		return out.toString();
		}
	}

//---------------------------------------------------------------------------
