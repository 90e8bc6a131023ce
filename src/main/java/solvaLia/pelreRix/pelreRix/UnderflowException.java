/*
 * Checked exception that BigInt throws when multiplyBy must carry beyond limb zero, or when
 * subtract borrows past the top limb.
 */
package solvaLia.pelreRix.pelreRix;

//############################################
//#                                          #
//#   implementation of class UnderflowException #
//#                                          #
//############################################

public class UnderflowException
    extends Exception {

    public UnderflowException( String message ) {
        super( message );
    }

}
