/*
 * Checked exception that BigInt.multiplyBy and add throw when a limb's value turns negative.
 */
package solvaLia.pelreRix.pelreRix;

//####################################
// internal class : OverflowException
//####################################
public class OverflowException extends Exception {

    public OverflowException( String message ) {
        super( message );
    }

}
