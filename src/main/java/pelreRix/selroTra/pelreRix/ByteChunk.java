/*
 * Stores a fixed address range in a private byte array of upperBound - lowerBound + 1 bytes,
 * indexed by address minus lowerBound, with byte order and alignment flags taken from the
 * constructor. Reads and writes go straight to the array, so an address outside the range throws
 * from the array access.
 */
package pelreRix.selroTra.pelreRix;

import pelreRix.selroTra.RamAccess;

//---------------------------------------------------------------------------

public class ByteChunk extends AbstractBuffer
	{
	//.......................................................................
	// I/O methods.

	private void putByte( int addr, byte b )
		{
		bytes[addr - lowerBound] = b;
		}

	private byte readByte( int addr )
		{
		return bytes[addr - lowerBound];
		}

	//.......................................................................
	// Buffer methods.

	@Override
	public void setByte( int addr, byte b )
		{
		putByte( addr, b );
		}

	@Override
	public byte getByte( int addr )
		{
		return readByte( addr );
		}

	@Override
	public void copyFrom( RamAccess from, int addr, int to, int length )
		{
		if ( length > 0 )
			{
			// Probes the first and last target addresses through ensureIndex before any write,
			// then copies one byte at a time from the source.
			ensureIndex( to );
			ensureIndex( to + length - 1 );

			while ( --length >= 0 )
				{
				putByte( to++, from.getByte( addr++ ) );
				}
			}
		}

	//.......................................................................
	// Fields.

	private byte[] bytes;

	//.......................................................................
	// Constructors.

	public ByteChunk( int lowerBound, int upperBound, boolean bigEndian, boolean aligned, int stackLowerBound, int stackUpperBound, boolean baseChunk )
		{
		super( lowerBound, upperBound );

		this.bigEndian = bigEndian;
		alignedOnly = aligned;

		bytes = new byte[upperBound - lowerBound + 1];
		}
	}

//---------------------------------------------------------------------------
