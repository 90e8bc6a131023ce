/*
 * Interface that declares no methods or constants.
 */
package pelreRix.selroTra;

public interface Marker {
}
