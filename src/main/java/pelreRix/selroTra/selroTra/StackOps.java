package pelreRix.selroTra.selroTra;

import pelreRix.selroTra.ByteString;
import pelreRix.selroTra.RamManager;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.pelreRix.Segment;
import selroTra.pelreRix.ObjectStack;

import java.util.Hashtable;

//####################################
// internal class : StackOps
//####################################
public class StackOps {

    // Hashtable containing all literal strings already
    // converted to ByteString objects
    static private Hashtable cache;

//***************************************************
//*
//*	Object push( object )
//*
//***************************************************
    public static Object push( Object x ) {
        return ObjectStack.getInstance().push( x );
    }

//***************************************************
//*
//*	int depth()
//*
//***************************************************
    public static int depth() {
        return ObjectStack.getInstance().depth();
    }

//***************************************************
//*
//*	Object pushAndReturn( object )
//*
//***************************************************
    public static Object pushAndReturn( Object x ) {
        return( push( x ) );
    }

//***************************************************
//*
//*	truncate stack
//*
//***************************************************
    public static void truncate( int x ) {
        truncateStack( x );
    }

//***************************************************
//*
//*	pass boolean thru
//*
//***************************************************
    public static boolean passThrough( boolean x, int y ) {
        truncateStack( y );
        return( x );
    }

//***************************************************
//*
//*	pass byte thru
//*
//***************************************************
    public static byte passThrough( byte x, int y ) {
        truncateStack( y );
        return( x );
    }

//***************************************************
//*
//*	pass char thru
//*
//***************************************************
    public static char passThrough( char x, int y ) {
        truncateStack( y );
        return( x );
    }

//***************************************************
//*
//*	pass short thru
//*
//***************************************************
    public static short passThrough( short x, int y ) {
        truncateStack( y );
        return( x );
    }

//***************************************************
//*
//*	pass int thru
//*
//***************************************************
    public static int passThrough( int x, int y ) {
        truncateStack( y );
        return( x );
    }

//***************************************************
//*
//*	pass long thru
//*
//***************************************************
    public static long passThrough( long x, int y ) {
        truncateStack( y );
        return( x );
    }

//***************************************************
//*
//*	pass float thru
//*
//***************************************************
    public static float passThrough( float x, int y ) {
        truncateStack( y );
        return( x );
    }

//***************************************************
//*
//*	pass double thru
//*
//***************************************************
    public static double passThrough( double x, int y ) {
        truncateStack( y );
        return( x );
    }

//***************************************************
//*
//*	pass object thru
//*
//***************************************************
    public static Object passThrough( Object x, int y ) {
        truncateStack( y );
        return( x );
    }

//***************************************************
//*
//*	void truncateStack( int )
//*
//***************************************************
    private static void truncateStack( int y ) {
        ObjectStack.getInstance().truncate( y );
    }

//***************************************************
//*
//*	initialize the ByteString cache
//*
//***************************************************
    static private void initCache() {
        cache = new Hashtable();
    }

//***************************************************
//*
//*	get the ByteString of a literal string
//*
//***************************************************
    public static ByteString internString( String text ) {
        Object x;

        if( (x = cache.get( text )) != null ) {
            // we have been there, just return the object
            // already stored in the cache
            return( ( ByteString ) x );
        }
        else {
            // else we have a new literal string, convert it to
            // a ByteString object and store that ByteString
            // into the cache
            ByteString a = new ByteString( text.getBytes() );
            cache.put( text, a );
            return( a );
        }
    }

//***************************************************
//*
//*	RangeNode fromBytes( byte[] )
//*
//***************************************************
    public static RangeNode fromBytes( byte[] x ) {
        if( x == null ) {
            throw new IllegalArgumentException();
        }
        return( Segment.forBytes( x ) );
    }

//***************************************************
//*
//*	RangeNode fromInts( int[] )
//*
//***************************************************
    public static RangeNode fromInts( int[] x ) {
        if( x == null ) {
            throw new IllegalArgumentException();
        }
        return( Segment.forInts( x ) );
    }

//***************************************************
//*
//*	RangeNode fromChars( char[] )
//*
//***************************************************
    public static RangeNode fromChars( char[] x ) {
        if( x == null ) {
            throw new IllegalArgumentException();
        }
        return( Segment.forChars( x ) );
    }

//***************************************************
//*
//*	release( Object ) : Object may be a byte[],
//*	int[] or char[] segment, or a RangeNode
//*
//***************************************************
    public static void release( Object x ) {
        if( x instanceof byte[] || x instanceof int[] ||
            x instanceof char[] ) {
            Segment.release( x );
        }
        else if( x instanceof RangeNode ) {
            RamManager.free( ( RangeNode ) x );
        }
    }

//***************************************************
//*
//*	get hash value of an object as a char
//*
//***************************************************
    public static char hashChar( Object x ) {
        return( ( char ) hashOf( x ) );
    }

//***************************************************
//*
//*	get hash value of an object
//*
//***************************************************
    public static int hashOf( Object x ) {
        return( x.hashCode() );
    }

//***************************************************
//*
//*	unsigned shift right : number is seen as
//*	an unsigned quantity
//*
//***************************************************
    public static byte unsignedShiftRight( byte x, byte shift ) {
        return( ( byte ) ( ( x & 0xff ) >>> shift ) );
    }

//***************************************************
//*
//*	unsigned shift right : number is seen as
//*	an unsigned quantity
//*
//***************************************************
    public static short unsignedShiftRight( short x, byte shift ) {
        return( ( short ) ( ( x & 0xffff ) >>> shift ) );
    }

//***************************************************
//*
//*	convert byte to char : byte is seen as unsigned
//*
//***************************************************
    public static char toUnsignedChar( byte x ) {
        return( ( char ) ( x & 0xff ) );
    }

//****************************************************
//*
//*	convert char to byte
//*
//****************************************************
    public final static byte toByte( char x ) {
        return( ( byte ) x );
    }

//****************************************************
//*
//*	convert short to byte
//*
//****************************************************
    public final static byte toByte( short x ) {
        return( ( byte ) x );
    }

//****************************************************
//*
//*	convert int to char
//*
//****************************************************
    public final static char toChar( int x ) {
        return( ( char ) x );
    }

//****************************************************
//*
//*	get high byte of char
//*
//****************************************************
    public final static byte highByte( char x ) {
        return( ( byte ) ( x >>> 8 ) );
    }

//****************************************************
//*
//*	get high byte of short
//*
//****************************************************
    public final static byte highByte( short x ) {
        return( ( byte ) ( x >>> 8 ) );
    }

//****************************************************
//*
//*	get high char of int
//*
//****************************************************
    public final static char highChar( int x ) {
        return( ( char ) ( x >>> 16 ) );
    }

//****************************************************
//*
//*	pack two chars into an int : low char first
//*
//****************************************************
    public static int packChars( char acharlow, char achar ) {
        return( ( achar << 16 ) | acharlow );
    }

//****************************************************
//*
//*	pack two short into an int : low short first
//*
//****************************************************
    public static int packShorts( short ashortlow, short ashort ) {
        return( ( ( ashort & 0xffff ) << 16 ) | ( ashortlow & 0xffff ) );
    }

//****************************************************
//*
//*	pack two bytes into an char : low byte first
//*
//****************************************************
    public static char packBytes( byte abytelow, byte abyte ) {
        return( ( char ) ( ( ( abyte & 0xff ) << 8 ) | ( abytelow & 0xff ) ) );
    }

//****************************************************
//*
//*	initialize core classes
//*
//****************************************************
    public static void initialize( int base, int start,
        int end, int rsize, int tsize,
        boolean bigEndian ) {
        initCache();
        RamManager.configure( base, start,
            end, rsize, tsize, bigEndian );
    }

//****************************************************
//*
//*	current time
//*
//****************************************************
    public static long currentTime() {
        return( System.currentTimeMillis() );
    }

//****************************************************
//*
//*	require
//*
//****************************************************
    public static void require( boolean x ) {
        if( x == false ) {
            throw new RuntimeException();
        }
    }

//****************************************************
//*
//*	get byte at offset
//*
//****************************************************
    public static byte byteAt( RangeNode x, int offset ) {
        return( x.getByte( x.getLowerBound() + offset ) );
    }

}
