/*
 * A subtype of Encoder that adds no methods of its own.
 */
package unnamed;

public interface ValueEncoder<T> extends Encoder<T> {
}
