/*
 * Static allocator over one shared RangeNode region backed by a ByteChunk, plus a separate
 * temporary RangeView that is not tracked. configure must run first: it clears the state, builds
 * both spaces and validates the usable interval [start, end]. allocate keeps chunks in ascending
 * address order, first trying a gap between tracked chunks and otherwise advancing nextFree. free
 * only drops a chunk from that list, so its space comes back only through the gap search. copy
 * moves bytes between any two RamAccess objects and picks the direction that preserves overlapping
 * data.
 */
package pelreRix.selroTra;

import pelreRix.selroTra.pelreRix.ByteChunk;
import pelreRix.selroTra.pelreRix.Segment;
import pelreRix.selroTra.selroTra.CoreException;

/*
Manages addresses and new allocated chunks. 
It shares the buffer of the view given.

Temporary allocations can be made using a region view
but are not logged
*/
public abstract class RamManager extends AbstractMemory
{
    private static RangeView tempRegion;
    private static RangeNode region;
	public static RangeNode[] chunks;
    
	public static int lastChunkIndex;
    public static int nextFree;
    
	private static int rangeStart;
	private static int rangeEnd;
	private static int rangeSize;
	private static int tempSize;

	public static void configure (int base,int start,int end,int rsize,int tsize,boolean bigEndian)
	{
        reset ();
		initSpaces (base,rsize,tsize,bigEndian);
        
		// Checked after initSpaces, since it compares against the bounds of the newly built
		// region.
		if (start<region.lowerBound || end>region.upperBound || start>end)
			throw new CoreException ("Invalid Ram interval [" + start + ", " + end + "]");

		// Allocation without a usable gap starts at start and only moves upward.
		nextFree=start;
		rangeStart=start;
		rangeEnd=end;
	}

	private static void reset ()
	{
		tempRegion=null;
		region=null;
		chunks=null;
		lastChunkIndex=0;
	}
    
	private static void initSpaces (int base,int rsize,int tsize,boolean bigEndian) 
	{
		rangeSize=rsize;
		tempSize=tsize;

		// The temporary space spans 0 to tsize, apart from the main region.
		ByteChunk tempBuffer=new ByteChunk (0,tsize,bigEndian,true,-1,0,true);
		tempRegion=new RangeView (0,tsize,tempBuffer); 

		// The main region spans base to base + rsize, and every allocated RangeNode shares it as
		// parent.
		ByteChunk buffer=new ByteChunk (base,(base + rsize),bigEndian,true,-1,0,true); 
		region=new RangeNode (base,(base + rsize),buffer);

		// Initial capacity of 10; lastChunkIndex -1 means no chunk is tracked.
		chunks=new RangeNode[10];
		lastChunkIndex=-1;
        Segment.alignNextAddress ();
	}
	
	public static void free (RangeNode r)
	{
		// Searches from the last slot down, matching by reference identity.
		int j=lastChunkIndex+1;
		
		while (--j>=0)
		{
			if (chunks[j]==r)
			{
				// Later entries shift down one slot so the list stays contiguous and ordered.
				if (j<lastChunkIndex)
					SystemCalls.arraycopy (chunks,j + 1,chunks,j,(lastChunkIndex - j));
			
				--lastChunkIndex;
				return;
			}
		}
		
		// Reached when r is not in the list, including a second free of the same chunk.
		throw new CoreException ("Invalid free : chunk has not been dynamically allocated");
	}

	public static RangeNode allocate (int size)
	{
		// First try to fit the chunk into a gap between allocated chunks
		if (lastChunkIndex>=1)
		{	
			int j=-1;
			// Starting one below rangeStart makes the first gap measured from rangeStart itself.
			int prevEnd=(rangeStart - 1);
			
			while (++j<=lastChunkIndex)
			{
				// Gap size is lowerBound - prevEnd - 1; with prevEnd 99 and lowerBound 120, bytes
				// 100 to 119 (20 bytes) are free, so any size up to 20 fits at 100.
				if ((chunks[j].lowerBound - prevEnd - 1)>=size)
				{
					final RangeNode chunk=new RangeNode (prevEnd + 1,prevEnd + size,region);
					
					if ((lastChunkIndex + 1)==chunks.length)
					{
						// The array is full here; for length 10, lastChunkIndex is 9 and the new
						// array holds 18. The two copies leave slot j empty for the new chunk.
						final RangeNode[] arr=new RangeNode[(lastChunkIndex * 2)];

						SystemCalls.arraycopy (chunks,0,arr,0,j);
						SystemCalls.arraycopy (chunks,j,arr,j+1,(lastChunkIndex-j+1));

						chunks=arr;
					}
	                else
	                {
						// Shifts entries j to lastChunkIndex up one slot to open slot j and keep
						// address order.
						SystemCalls.arraycopy (chunks,j,chunks,j+1,(lastChunkIndex-j+1));
	                }
					
	                ++lastChunkIndex;
					chunks[j]=chunk;
					return chunk;
				}
				else
					prevEnd=chunks[j].upperBound;
			}
		}

		// Otherwise take the space after the last allocation
		final int startx=nextFree;
		final int endx=nextFree+size;
		// endx is exclusive, endz inclusive: nextFree 200 and size 16 give a chunk 200 to 215 and
		// nextFree 216.
		final int endz=(endx - 1);

		// Fails when the chunk's last byte would pass rangeEnd; nextFree is unchanged in that
		// case.
		if (endz>rangeEnd)
              throw new CoreException ("Out of memory");
		
		nextFree=endx;
		final RangeNode chunk=new RangeNode (startx,endz,region);
		
		try
            {
                // The pre-increment happens before the store fails, so in the handler
                // lastChunkIndex already equals the old length; for length 10, ten entries move to
                // a new array of 20 and the chunk goes in slot 10.
                chunks[++lastChunkIndex]=chunk;
            }
        catch (ArrayIndexOutOfBoundsException e)
            {
                SystemCalls.arraycopy (chunks,0,chunks=new RangeNode[(lastChunkIndex * 2)],0,lastChunkIndex);
                chunks[lastChunkIndex]=chunk;
            }
            
		return chunk;
	}
    
    public static RangeView getTempRegion() 
    {
		return tempRegion;
	}
	
	public static RangeNode getRegion() 
    {
		return region;
	}

	public static void copy(RamAccess src, int srcAddr, RamAccess dst, int dstAddr,int length)
	{
	    // Copies forward when the destination starts below the source or past its end; otherwise
	    // copies backward so overlapping source bytes are read before being overwritten.
	    if (dstAddr<srcAddr || (srcAddr+length)<dstAddr)
	    {
                while (--length>=0)
                {
                    dst.setByte (dstAddr++,src.getByte (srcAddr++));
                }
        }
	    else
	    {
	            // Example: src 10, dst 12, length 5 copies 14 to 16 first and 10 to 12 last.
	            srcAddr+=length;
	            dstAddr+=length;
                while (--length>=0)
	            {
	                dst.setByte (--dstAddr,src.getByte (--srcAddr));
	            }
	    }
	}

	public static void copyRange (char srcPos,char destPos,char length,RamAccess src,RamAccess dest)
	{
		// The char positions widen to int; note the argument order differs from copy, with
		// positions before the memories.
		RamManager.copy (src,srcPos,dest,destPos,length);
	}
}
