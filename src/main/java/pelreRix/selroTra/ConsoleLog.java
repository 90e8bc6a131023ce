/*
 * Forwards an exit request with a byte status to SystemCalls.exit.
 */
package pelreRix.selroTra;

public class ConsoleLog{
   
    public static void exit(byte value) {
        SystemCalls.exit(value);
    }
}
