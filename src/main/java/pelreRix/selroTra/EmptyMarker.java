/*
 * Declares a concrete class with no fields or methods of its own.
 */
package pelreRix.selroTra;

public class EmptyMarker
{
}
