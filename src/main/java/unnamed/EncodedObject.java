/*
 * An abstract class that declares no members; subclasses supply everything.
 */
package unnamed;

public abstract class EncodedObject {
}
