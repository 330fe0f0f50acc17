/*
 * An abstract class that declares no fields or methods.
 */
package unnamed;

public abstract class ProtoMessage28 {
}
