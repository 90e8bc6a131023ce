/*
 * Static byte helpers: the signed byte bounds plus three parse methods, each of which passes its
 * arguments unchanged to NumberParser.
 */
package pelreRix.selroTra;

/** Minimal Java Lang : Byte Utility **/

public final class ByteUtil  extends ObjectBase
{
    /**
     * MIN_BYTE and MAX_BYTE span the signed 8-bit range, -128 to 127.
     */
    public final static byte MIN_BYTE= (byte) (-128);
    public final static byte MAX_BYTE= (byte) 127;
    
    public final static byte ONE_BYTE= (byte) 1;
	
    public static byte toByte (ByteString s)
	{
		return NumberParser.parseByte (s);
	}
    
    public static byte parseByte (byte[] b,short start,short len)
	{
		return NumberParser.parseByte (b,start,len);
	}
    
    public static byte parseByte (byte[] b,int start,int len)
	{
		return NumberParser.parseByte (b,start,len);
	}
}
