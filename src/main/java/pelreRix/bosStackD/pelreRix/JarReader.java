/*
 * Opens one jar file when constructed, from an FsPath or a ByteString name, and keeps it open
 * until close. Callers list its entries, look one up by name, or read an entry's bytes through the
 * same JarFile. Names cross between ByteString and String via toString and getBytes.
 */
package pelreRix.bosStackD.pelreRix;

import pelreRix.pelreRix.FsPath;
import pelreRix.selroTra.ByteString;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

//################################################
//#  class JarReader                             #
//#  Manages the reading of jar files            #
//################################################
public class JarReader {

    public final static int MODE_VERIFY = 4;
    public final static int MODE_PLAIN = 1;

    /**
     * Set once by whichever constructor ran; every other method works on it.
     */
    private JarFile jar;

    public JarReader( FsPath jpath ) {
        try {
            jar = new JarFile( jpath.getFile() );
        }
        catch( IOException e ) {
            // Only the message is kept. The cause is dropped, and the unchecked exception means
            // callers need not declare it.
            throw new RuntimeException( e.getMessage() );
        }
    }

    public JarReader( FsPath jpath, boolean verify ) {
        try {
            jar = new JarFile( jpath.getFile(), verify );
        }
        catch( IOException e ) {
            throw new RuntimeException( e.getMessage() );
        }
    }

    public JarReader( FsPath jpath, boolean verify, int mode ) {
        try {
            jar = new JarFile( jpath.getFile(), verify, mode );
        }
        catch( IOException e ) {
            throw new RuntimeException( e.getMessage() );
        }
    }

    public
        JarReader( ByteString s ) {
        try {
            jar = new JarFile( s.toString() );
        }
        catch( IOException e ) {
            throw new RuntimeException( e.getMessage() );
        }
    }

    public JarReader( ByteString s, boolean verify ) {
        try {
            jar = new JarFile( s.toString(), verify );
        }
        catch( IOException e ) {
            throw new RuntimeException( e.getMessage() );
        }
    }

    public JarEntryInfo[] entries() {
        Enumeration e = jar.entries();
        // Sized from jar.size(), then filled in enumeration order, one JarEntryInfo per entry.
        JarEntryInfo[] jeis = new JarEntryInfo[jar.size()];
        int i = 0;
        while( e.hasMoreElements() ) {
            JarEntryInfo jei = new JarEntryInfo( ( JarEntry )
                e.nextElement() );
            jeis[i++] = jei;
        }
        return( jeis );
    }

    public JarEntryInfo getEntry( ByteString s ) {
        try {
            JarEntry e = jar.getJarEntry( s.toString() );
            // A name with no match gives null rather than an exception.
            return( e == null ? null : new JarEntryInfo( e ) );
        }
        catch( NullPointerException e ) {
            // For example, a null name also ends here and yields null.
            return( null );
        }
    }
    
    public void close() {
        try {
            // Both exception types are swallowed, so close returns normally either way.
            jar.close();
        }
        catch( IOException e ) {
        }
        catch( NullPointerException e ) {
        }
    }

    public byte[] readEntry( JarEntryInfo e ) {
        try {
            InputStream i = jar.getInputStream( e.getEntry() );
            // The buffer size comes from available(), read once before the loop.
            int n = i.available();
            byte[] b = new byte[n];
            int count = 0;
            while( count < n ) {
                // Read may deliver fewer bytes than asked for, so the offset advances by each
                // call's count until n bytes are in.
                count += i.read( b, count, n - count );
            }
            i.close();
            return( b );
        }
        catch( IOException ex ) {
            // Read failures, and a null entry reaching the stream lookup, both yield null instead
            // of throwing.
            return( null );
        }
        catch( NullPointerException ex ) {
            return( null );
        }
    }
    
    public ByteString getName() {
        return new ByteString( jar.getName().getBytes() );
    }
    
    public int size() {
        return jar.size();
    }

}
