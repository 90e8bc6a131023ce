/*
 * Static methods that each throw IllegalArgumentException as soon as they are called. The name
 * argument is never read, and no call ever returns a value.
 */
package pelreRix.selroTra;

/** Minimal Java Lang **/

public class UnsupportedOps
{
    public static int unsupportedToInt (ByteString name)
    {
        throw new IllegalArgumentException ();
    }
    
    public static int unsupportedFromInt (ByteString name)
    {
        throw new IllegalArgumentException ();
    }
    
    public static int unsupportedIndex (ByteString name)
    {
        throw new IllegalArgumentException ();
    }
    
    public static int unsupportedSize (ByteString name)
    {
        throw new IllegalArgumentException ();
    }
    
    public static int unsupportedCheck (ByteString name)
    {
        throw new IllegalArgumentException ();
    }
    
    public static ObjectBase unsupportedGetQ (ByteString name)
    {
        throw new IllegalArgumentException ();
    }
}
