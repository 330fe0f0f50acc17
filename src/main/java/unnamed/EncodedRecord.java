/*
 * An empty abstract class, declaring no fields, constructors or methods.
 */
package unnamed;

public abstract class EncodedRecord {
}
