/*
 * Empty abstract base class that declares no fields or methods.
 */
package pelreRix.selroTra;

public abstract class AbstractDevice {

}
