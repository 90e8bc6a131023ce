/*
 * Abstract byte-addressable memory over the inclusive address range [lowerBound, upperBound].
 * Subclasses implement the typed getters, setters, bit, move and copy operations. The char-index
 * overloads widen to int and call those implementations. Range checks use inRange, and
 * out-of-range or misaligned addresses are passed to AbstractMemory. addRange keeps an append-only
 * list of address pairs in ranges.
 */
package pelreRix.selroTra;

public abstract class RamAccess extends ObjectBase
{
    public int position;
     
    public boolean bigEndian;

    protected int lowerBound;
    protected int upperBound;
	/**
	 * Both bounds are inclusive, so bounds 0 and 255 give a length of 256.
	 */
	protected int length;
	
    public static boolean strictChecks=true;
    public static boolean verboseChecks=false;
    
    public int[] ranges;// Recorded address ranges as first/last pairs
    public int rangeCount;// Number of ints used in ranges
    public boolean alignedOnly;
    
    public RamAccess (int lowerBound,int upperBound)
    {
        this.lowerBound=lowerBound;
        this.upperBound=upperBound;
		length=(upperBound - lowerBound + 1);
    }  
    
    public int getUpperBound ()
    {
        return upperBound;
    }
    
    /**
     * Pairs with last < first are ignored; each accepted call adds exactly two ints, so rangeCount
     * stays even.
     */
    public void addRange (int first,int last)
    {
        if (last<first) return;
        
        if (ranges==null)
        {
            ranges=new int[]{first,last};
            rangeCount=2;
        }
        else
        {
            // Arguments are evaluated left to right, so the old array is read as the source before
            // ranges is reassigned to the larger copy that becomes the destination.
            System.arraycopy (ranges,0,ranges=new int[(rangeCount+2)],0,(rangeCount)); 
            ranges[rangeCount]=first;
            ranges[(rangeCount+1)]=last;
            rangeCount+=2;
        }
    }
    
	/**
	 * Counts decimal digits by raising power until arg / power is zero; power is a long so 10^10
	 * does not overflow. Examples: 12345 gives 5, 0 gives 1, -42 gives 2 because the sign is not
	 * counted.
	 */
	public int digitCount (int arg)
	{
		long power=10;
		int top=1;

		while ((arg/power)!=0)
		{
			power*=10;
			++top;
		}

		return top;
	}

	public char digitChar(int d)
	{
		// 0 to 9 map to '0' to '9' (48 + d), and 10 to 35 map to uppercase 'A' to 'Z' (55 + d),
		// unlike the lowercase digits in IntUtil.
		return (d < 10)?
				(char) (d + 48)
				:(char) (d + 55);
	}

    public boolean inRange (int arg)
    {
        // Inclusive at both ends.
        if (arg>=lowerBound && arg<=upperBound)
				return true;
		else
			return false;
    }
    
    public RamAccess ensureIndex (int arg)
    {
        if (inRange (arg))
			return this;
        else
        {
            // If this call returns normally, the method returns null, so callers must handle a
            // null result.
            AbstractMemory.checkRange (lowerBound,upperBound,arg);
            
            return null;
        }
    }
    
    public void checkAligned (int arg,int size)
    {
        // Checked only when alignedOnly is set; e.g. arg 6 with size 4 leaves remainder 2 and goes
        // to the alignment check.
        if (alignedOnly && (arg%size)!=0)
            AbstractMemory.checkAlignment (arg,size);
    }
    
    // Writes input[start..start+length) in reverse order from the lower bound upwards
    public void writeBytes (byte[] input, int start, int length)
    {
        // i starts one below the lower bound so the first pre-increment writes at the lower bound;
        // input {1,2,3} at lower bound 100 stores 3, 2, 1 at 100, 101, 102.
        int i=-1+getLowerBound ();
        int end=start+length;
        
        while (--end>=start)
        {
            setByte ((++i),input[end]);
        }
    }
    
    public char getLowerBoundChar ()
    {
        // The cast keeps only the low 16 bits of the bound.
        return (char) lowerBound;
    }
    
    public int getLowerBound ()
    {
        return lowerBound;
    }
	
	public abstract void setBit (int i,byte bit,boolean value);
	public abstract void setByte (int i,byte arg);
    public abstract void setChar (int i,char arg);
	public abstract void setShort (int i,short arg);
	public abstract void setInt (int i,int arg);
	public abstract void setLong (int i,long arg);
    public abstract boolean testBit (int i,byte bit);
    
    public abstract byte getByte (int i);
	public abstract char getChar (int i);
	public abstract short getShort (int i);
	public abstract int getInt (int i);
	public abstract long getLong (int i);
	public abstract void moveBytes (int from,int to,int length);
    
    public abstract void copyFrom (RamAccess x,int start,int start2,int amount);
	
	/**
	 * char is unsigned 16-bit, so indices 0 to 65535 widen to int without sign extension.
	 */
	public boolean testBit (char i,byte bit)
	{
		return testBit ((int) i,bit);
	}
	
	public byte getByte (char i)
	{
		return getByte ((int) i);
	}
	
	public short getShort (char i)
	{
		return getShort ((int) i);
    }
	
	public char getChar (char i)
	{
		return getChar ((int) i);
	}
	
	public int getInt (char i)
	{
		return getInt ((int) i);
	}
	
	public long getLong (char i)
	{
		return getLong ((int) i);
	}
	
	public void setBit (char i,byte bit, boolean value)
	{
		setBit ((int) i,bit, value);
	}
	
	public void setInt (char i,int arg)
	{
		setInt ((int) i,(arg));
	}
	
	public void setByte (char i,byte arg)
	{
		setByte ((int) i,(arg));
	}
    
    public void setChar (char i,char arg)
	{
		setChar ((int) i,(arg));
	}
	
	public void setShort (char i,short arg)
	{
        setShort ((int) i,arg);
	}
	
	public void setLong (char i,long arg)
	{
		setLong ((int) i,arg);
	}
	
    public void moveBytes (char from,char to,char length)
    {
        moveBytes ((int) from,(int) to,(int) length);
    }
    
    // Copies input[start..start+length) to [dest..dest+length), last byte first
    public void writeBytesBackward (byte[] input, int start, int dest, int length)
    {
        // Both cursors start one past the end and are pre-decremented; dest 10 with length 3
        // writes addresses 12, 11, 10 in that order.
        int i=dest+length;
        int j=start+length;
        
        while (--j>=start)
        {
            setByte ((--i),input[j]);
        }
    }
    
    public abstract void readBytes (final int addr, byte[] bytes, int index, int length);
}
