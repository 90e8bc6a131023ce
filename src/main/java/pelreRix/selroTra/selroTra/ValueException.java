/*
 * Unchecked CoreException subtype carrying a message. Being a RuntimeException, callers need not
 * declare or catch it.
 */
package pelreRix.selroTra.selroTra;

//############################################
//#                                          #
//#   implementation of class ValueException #
//#                                          #
//############################################

public class ValueException
    extends CoreException {

    public ValueException( String message ) {
        super( message );
    }

}
