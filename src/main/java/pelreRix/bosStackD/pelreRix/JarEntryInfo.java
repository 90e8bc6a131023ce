/*
 * Wraps one JarEntry so callers see its name as a ByteString. JarReader builds these from existing
 * entries, and readEntry reads the entry back through getEntry.
 */
package pelreRix.bosStackD.pelreRix;

import pelreRix.selroTra.ByteString;

import java.util.jar.JarEntry;

//################################################
//#  class JarEntryInfo                          #
//#  see: JarReader.java for how it gets used     #
//################################################
public class JarEntryInfo {

    private JarEntry mine;

    public JarEntry getEntry() {
        return mine;
    }

    /**
     * Creates a fresh entry from a name only, with nothing read from a jar.
     */
    public JarEntryInfo( ByteString name ) {
        mine = new JarEntry( name.toString() );
    }

    public JarEntryInfo( JarEntry e ) {
        mine = e;
    }

    public ByteString getName() {
        return new ByteString( mine.getName().getBytes() );
    }

    public long getSize() {
        return mine.getSize();
    }

}
