/*
 * Unchecked exception that carries only a description message; ValueException extends it.
 */
package pelreRix.selroTra.selroTra;

//####################################
// internal class : CoreException
//####################################
public class CoreException
    extends RuntimeException {

    public CoreException( String description ) {
        super( description );
    }

}
