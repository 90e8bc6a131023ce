/*
 * Declares an empty abstract base class with no fields or methods.
 */
package pelreRix.selroTra;

public abstract class RuntimeBase
{
}
