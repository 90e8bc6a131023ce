/*
 * Maps Java arrays into the simulated address space, where each byte, int or char array becomes a
 * segment with its own address range, linked into the region's ring of chunks. The synchronized
 * forBytes, forInts and forChars return the existing segment for an array, or create and link a
 * new one, and release unlinks it. alignNextAddress sets the shared address cursor past the region
 * and must run before segments are built.
 */
package pelreRix.selroTra.pelreRix;

import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;

//---------------------------------------------------------------------------

public abstract class Segment extends RangeNode
	{
	/**
	 * Shared cursor for the next segment's lower bound; in this class only the constructor
	 * advances it and only alignNextAddress resets it.
	 */
	private static int nextAddress;

	//.......................................................................
	// Named segment methods.

	public static Segment findByKey( Object key )
		{
		RangeNode region = RamManager.getRegion();
		// Walks the ring from just after the region round to the region again; keys match by
		// identity, so a separate array with equal contents is not found.
		for( Chunk chunk = region.next; chunk != region; chunk = chunk.next )
			{
			if ( chunk instanceof Segment )
				{
				Segment seg = (Segment)chunk;
				if ( seg.key == key )
					{
					return seg;
					}
				}
			}

		return null;
		}

	public synchronized static RangeNode forBytes( byte[] bytes )
		{
		Segment seg = findByKey( bytes );
		if ( seg != null )
			{
			return seg;
			}

		seg = new ByteSegment( bytes );
		seg.linkAfter( RamManager.getRegion() );

		return seg;
		}

	public synchronized static RangeNode forInts( int[] ints )
		{
		Segment seg = findByKey( ints );
		if ( seg != null )
			{
			return seg;
			}

		seg = new IntSegment( ints );
		seg.linkAfter( RamManager.getRegion() );

		return seg;
		}

	public synchronized static RangeNode forChars( char[] chars )
		{
		Segment seg = findByKey( chars );
		if ( seg != null )
			{
			return seg;
			}

		seg = new CharSegment( chars );
		seg.linkAfter( RamManager.getRegion() );

		return seg;
		}

	public synchronized static void release( Object key )
		{
		Segment seg = findByKey( key );
		if ( seg != null )
			{
			seg.unlink();
			}
		}

	//.......................................................................
	// Internal methods.

	public static void alignNextAddress()
		{
		// Rounds up to a multiple of four past the upper bound, e.g. upper bound 1001 gives (1002
		// + 3) & ~3 = 1004.
		nextAddress = (RamManager.getRegion().getUpperBound() + 1 + 3) & (~3);
		}

	//.......................................................................

	private Object key;

	//.......................................................................
	// Constructors.

	protected Segment( Object key, int length )
		{
		// Arguments evaluate left to right, so cursor 1004 and length 10 give bounds 1004..1013
		// and leave the cursor at 1014, or 1016 after the alignment below.
		super( nextAddress, (nextAddress += length) - 1, RamManager.getRegion() );

		buffer = this;
		this.key = key;

		if ( alignedOnly )
			{
			nextAddress = (nextAddress + 3) & (~3);
			}
		}
	}

//---------------------------------------------------------------------------
