/*
 * Links address ranges into a circular singly linked ring, each chunk pointing at the buffer that
 * holds its bytes. Byte access on any chunk finds the chunk in the ring whose range covers the
 * address and hands the access to that chunk's buffer. A chunk whose next is itself is unlinked;
 * linkAfter inserts it and unlink removes it.
 */
package pelreRix.selroTra.pelreRix;

import pelreRix.selroTra.AbstractMemory;
import pelreRix.selroTra.RamAccess;

//---------------------------------------------------------------------------

public abstract class Chunk extends AbstractBuffer
	{
	public AbstractBuffer buffer;
	public Chunk next;

	//.......................................................................
	// Constructor.

	public Chunk( int lowerBound, int upperBound, AbstractBuffer buffer )
		{
		super( lowerBound, upperBound );

		this.buffer = buffer;
		// Takes position, byte order and alignment from its buffer; linkAfter requires positions
		// to match.
		position = buffer.position;
		bigEndian = buffer.bigEndian;
		alignedOnly = buffer.alignedOnly;

		next = this;
		}

	//.......................................................................
	// RamAccess methods.

	@Override
	public RamAccess ensureIndex( int index )
		{
		Chunk chunk = this;
		do
			{
			if ( chunk.inRange( index ) )
				{
				return chunk;
				}

			chunk = chunk.next;
			} while ( chunk != this );

		// Reached only when no chunk in the ring covers index; the range check uses this chunk's
		// own bounds.
		AbstractMemory.checkRange( lowerBound, upperBound, index );
		return null;
		}

	@Override
	public void setByte( int addr, byte b )
		{
		try
			{
			Chunk chunk = (Chunk)ensureIndex( addr );
			chunk.buffer.setByte( addr, b );
			}
		catch ( RuntimeException e )
			{
			System.out.println( "exception accessing " + addr + " in chunk " + getLowerBound() + "-" + getUpperBound() );
			throw e;
			}
		}

	@Override
	public byte getByte( int addr )
		{
		try
			{
			Chunk chunk = (Chunk)ensureIndex( addr );
			return chunk.buffer.getByte( addr );
			}
		catch ( RuntimeException e )
			{
			System.out.println( "exception accessing " + addr + " in chunk " + getLowerBound() + "-" + getUpperBound() );
			throw e;
			}
		}

	@Override
	public void copyFrom( RamAccess from, int addr, int to, int length )
		{
		if ( length > 0 )
			{
			Chunk chunk = (Chunk)ensureIndex( to );
			ensureIndex( to + length - 1 );

			chunk.buffer.copyFrom( from, addr, to, length );
			}
		}

	//.......................................................................
	// Chunk management methods.

	public void linkAfter( Chunk chunk )
		{
		if ( next != this )
			{
			AbstractMemory.segmentationFault();
			}
		if ( chunk.position != position )
			{
			AbstractMemory.segmentationFault();
			}

		// Inserts right after chunk: with ring R→A→R, B.linkAfter(R) gives R→B→A→R.
		next = chunk.next;
		chunk.next = this;
		}

	public void unlink()
		{
		if ( next != this )
			{
			// Find the chunk that links to this one.
			Chunk previous = next;
			while ( true )
				{
				// This local next shadows the field only inside the loop; the assignment after the
				// loop uses the field, so the predecessor is pointed past this chunk.
				Chunk next = previous.next;
				if ( next == this )
					{
					break;
					}
				previous = next;
				}

			// Unlink.
			previous.next = next;
			}
		}
	}

//---------------------------------------------------------------------------
