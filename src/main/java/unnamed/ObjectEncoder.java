/*
 * An Encoder subtype that adds no methods of its own.
 */
package unnamed;

public interface ObjectEncoder<T> extends Encoder<T> {
}
