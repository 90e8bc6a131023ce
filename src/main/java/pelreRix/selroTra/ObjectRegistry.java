/*
 * Keeps one process-wide Hashtable, created in a static initializer, that maps ByteString names to
 * objects. register overwrites any earlier entry under an equal key. Each lookup returns null for
 * an unknown name. Hashtable throws NullPointerException on a null key or value. Key matching
 * relies on the equals and hashCode of ByteString.
 */
package pelreRix.selroTra;

import java.util.Hashtable;

/** Static registry of objects keyed by ByteString **/

public class ObjectRegistry
{
    private static Hashtable registry;
    
    static
    {
       registry=new Hashtable ();
    }
    
    private ObjectRegistry () {}
    
    public static TempRamValue lookupTempValue (ByteString name)
    {
        // Throws ClassCastException if the stored object is not a TempRamValue.
        return (TempRamValue) registry.get (name);
    }
    
    public static Object lookup (ByteString name)
    {
        return registry.get (name);
    }
    
    public static Object lookupRaw (ByteString name)
    {
        return registry.get (name);
    }
    
    public static Object lookupSafe (ByteString name)
    {
        return registry.get (name);
    }
    
    public static void register (ByteString name,Object value)
    {
        registry.put (name,value);
    }
}
