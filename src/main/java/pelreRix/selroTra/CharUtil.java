/*
 * Static char helpers: radix and char bounds plus three parse methods that forward their arguments
 * unchanged to NumberParser.
 */
package pelreRix.selroTra;

/** Minimal Java Lang :  Character utility **/

public final class CharUtil  extends ObjectBase
{
    /**
     * Radix 2 to 36 covers the ten digits plus the 26 letters a to z.
     */
    public final static int MIN_RADIX = 2;
    public final static int MAX_RADIX = 36;
    public final static char MIN_CHAR= (char) 0;
    /**
     * 65535 is the largest value of Java's unsigned 16-bit char.
     */
    public final static char MAX_CHAR= (char) 65535;
    
    
    public final static byte ONE_BYTE= (byte) 1;
	
    public static char toChar (ByteString s)
	{
		return NumberParser.parseChar (s);
	}
    
    public static char parseChar (byte[] b,short start,short len)
	{
		return NumberParser.parseChar (b,start,len);
	}
    
    public static char parseChar (byte[] b,int start,int len)
	{
		return NumberParser.parseChar (b,start,len);
	}
}
