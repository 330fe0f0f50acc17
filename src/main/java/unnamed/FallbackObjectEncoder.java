/*
 * An ObjectEncoder that always fails, naming the value's class in an EncodingFailure.
 */
package unnamed;

public final class FallbackObjectEncoder {
    public static final ObjectEncoder<Object> INSTANCE = (value, context) -> {
        throw new EncodingFailure("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
}
