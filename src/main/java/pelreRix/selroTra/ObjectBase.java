/*
 * Declares an empty public class with no fields or methods.
 */
package pelreRix.selroTra;

/**
 * Instances offer only Object's members and the implicit constructor.
 */
public class ObjectBase {
    
}
