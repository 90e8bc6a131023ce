/*
 * Int bounds and conversions between int and ByteString. Parsing is forwarded to NumberParser.
 * Formatting splits the value into digits of the given radix, least significant first, then
 * appends their ASCII bytes into a ByteBuilder, most significant first, and returns its slice.
 * MIN_VALUE goes to LongNumber.formatLong because negating it would overflow. formatHex prints
 * negative ints as their unsigned 32-bit value.
 */
package pelreRix.selroTra;

/** Minimal Java Lang : Int implementation + Utils **/

public final class IntUtil  extends ObjectBase
{
	/**
	 * 0x80000000 is -2147483648, the lowest int; 0x7FFFFFFF is 2147483647.
	 */
	public final static int MIN_VALUE= 0x80000000;
    public final static int MAX_VALUE= 0x7FFFFFFF;
    
    public final static byte ONE_BYTE= (byte) 1;
	
    public static int toInt (ByteString s)
	{
		return NumberParser.parseInt (s);
	}
    
	public static int parseInt (byte[] b,short start,short len)
	{
		return NumberParser.parseInt (b,start,len);
	}
    
	public static int parseInt (byte[] b,int start,int len)
	{
		return NumberParser.parseInt (b,start,len);
	}
	
	public static ByteString fromInt (int i) 
	{
		return formatInt (i,10);
	}
	
	public static ByteString formatInt (int i, int base) 
	{
		// Accepts radix 2 to 36 only, the range the 36-case switch below can render.
		if (base<2 || base>36)
			   throw new NumberFormatException ("Invalid radix. Must be 0 through 36");
		
		// For radix 2, 2147483647 needs 31 digits, so 32 slots are enough; from radix 10 up, at
		// most 10 digits are needed.
		int[] digits=(base>9)?(new int[10]):(new int[32]);
		int count=0,v=i;
		boolean negative = (i < 0)?true:false;
		
		// -MIN_VALUE overflows back to MIN_VALUE, so the value is widened to long, where it
		// negates cleanly to 2147483648.
		if (i==MIN_VALUE)
		{
			return LongNumber.formatLong (i,base);
		}
		
		if (negative)
			{
				v= -i;
			}
		
		// do-while so zero still yields one digit, "0".
		do
		{
			// Example: 255 in radix 16 gives 255 % 16 = 15 with v = 15, then 15 % 16 = 15 with v =
			// 0; digits [15, 15] render as "ff".
			digits[count++]=(v % base);
			// The double bitwise NOT cancels out, so this is plain truncating division by base.
			v= ~~(v/base);
		} 
		while (v>0);
		
		// One extra byte of capacity for the leading '-' (byte 45) when the value is negative.
		ByteBuilder sb=(negative)? ((new ByteBuilder (count+1)).appendByte ((byte) 45)) : (new ByteBuilder (count));
		
		// Walks the digits from most significant down to index 0.
		while (--count>=0)
			{
				// Digit values 0 to 9 map to bytes 48 to 57 ('0' to '9'), and 10 to 35 map to 97
				// to 122 (lowercase 'a' to 'z').
				switch (digits[count])
				{
					case 0:
						{
							sb.appendByte ((byte) 48);
							break;
						}
					case 1:
						{
							sb.appendByte ((byte) 49);
							break;
						}
						
					case 2:
						{
							sb.appendByte ((byte) 50);
							break;
						}
						
					case 3:
						{
							sb.appendByte ((byte) 51); 
							break;
						}
					
					case 4:
						{
							sb.appendByte ((byte) 52); 
							break;
						}
						
					case 5:
						{
							sb.appendByte ((byte) 53); 
							break;
						}
						
					case 6:
						{	
							sb.appendByte ((byte) 54);
							break;
						}
						
					case 7:
						{
							sb.appendByte ((byte) 55);
							break;
						}
						
					case 8:
						{
							sb.appendByte ((byte) 56);
							break;
						}
						
					case 9:
						{ 
							sb.appendByte ((byte) 57);
							break;
						}
						
					case 10:
						{
							sb.appendByte ((byte) 97); 
							break;
						}
						
					case 11:
						{
							sb.appendByte ((byte) 98);
							break;
						}
						
					case 12:
						{
							sb.appendByte ((byte) 99); 
							break;
						}
						
					case 13:
						{
							sb.appendByte ((byte) 100); 
							break;
						}
						
					case 14:
						{
							sb.appendByte ((byte) 101);
							break;
						}
						
					case 15:
						{
							sb.appendByte ((byte) 102); 
							break;
						}
						
					case 16:
						{
							sb.appendByte ((byte) 103); 
							break;
						}
						
					case 17:
						{
							sb.appendByte ((byte) 104); 
							break;
						}
						
					case 18:
						{
							sb.appendByte ((byte) 105); 
							break;
						}
						
					case 19:
						{
							sb.appendByte ((byte) 106); 
							break;
						}
						
					case 20:
						{
							sb.appendByte ((byte) 107); 
							break;
						}
						
					case 21:
						{
							sb.appendByte ((byte) 108); 
							break;
						}
						
					case 22:
						{
							sb.appendByte ((byte) 109);
							break;
						}
						
					case 23:
						{
							sb.appendByte ((byte) 110);
							break;
						}	
						
					case 24:
						{
							sb.appendByte ((byte) 111);
							break;
						}
						
					case 25:
						{
							sb.appendByte ((byte) 112);
							break;
						}
						
					case 26:
						{
							sb.appendByte ((byte) 113);
							break;
						}
						
					case 27:
						{
							sb.appendByte ((byte) 114);
							break;
						}
						
					case 28:
						{
							sb.appendByte ((byte) 115);
							break;
						}
						
					case 29:
						{
							sb.appendByte ((byte) 116); 
							break;
						}
						
					case 30:
						{
							sb.appendByte ((byte) 117);
							break;
						}
						
					case 31:
						{
							sb.appendByte ((byte) 118);
							break;
						}
					case 32:
						{
							sb.appendByte ((byte) 119);
							break;
						}
					case 33:
						{
							sb.appendByte ((byte) 120);
							break;
						}
					case 34:
						{
							sb.appendByte ((byte) 121);
							break;
						}	
					case 35:
						{
							sb.appendByte ((byte) 122);
							break;
						}
				}
			}
			
		return sb.toSlice ();
	}
    
   
	public static ByteString formatHex(int i)
	{
			 // Masking with 0xFFFFFFFFL gives the unsigned value, e.g. -1 becomes 4294967295,
			 // which formats as "ffffffff".
			 if (i<0)
				return LongNumber.formatLong (i&0xFFFFFFFFL,16);
			else
				return formatInt (i,16);
	}
}
