/*
 * Static system facade. The static initializer creates a ConsoleOut and binds out to
 * java.lang.System.out; arraycopy and currentTimeMillis forward to java.lang.System. exit throws
 * instead of stopping the process. halt, gc and convert are native. requireValid rejects null or
 * empty strings before calling convert. hashOf maps null to 0.
 */
package pelreRix.selroTra;

import pelreRix.selroTra.selroTra.ValueException;

import java.io.PrintStream;

/** Minimal Java Lang **/

public final class SystemCalls extends ObjectBase
{
    public static byte status;
    public final static ConsoleOut console;
    public final static PrintStream out;
    
    private native static pelreRix.pelreRix.ByteSink sink();
    
    static 
    {
        console=new ConsoleOut ();
        out=java.lang.System.out;
    }
    
    public static void arraycopy(Object src, int srcPos, Object dest, int destPos,int length) 
    { 
        java.lang.System.arraycopy (src,srcPos,dest,destPos,length);
    }

    public static long currentTimeMillis() 
    {
        return java.lang.System.currentTimeMillis ();
    }

    public static void exit(byte status) 
    {
        // Never returns normally: status 3 throws a ValueException with the message "Exit 3".
        throw new ValueException ("Exit "+status);
    } 

    public native static void halt();
    public static void flush() {}
    public static void reset() {}
    public native static void gc();
    public native static ByteString convert(ByteString str);

    public static ByteString requireValid (ByteString str)
    {
        if (str==null)
            throw new NullPointerException ();
            
        // A zero-length string is rejected before convert is reached.
        if (str.length==0)    
            throw new IllegalArgumentException ();
            
        return convert (str);
    }

    public static int hashOf (ObjectBase obj)
    {
        // Null maps to 0; otherwise the object's own hashCode is used.
        if (obj==null)
            return 0;
        else
            return obj.hashCode ();
    }

}
