/*
 * Fallback ValueEncoder whose encode always throws an EncodingFailure naming the value's canonical
 * class.
 */
package unnamed;

public final class MissingEncoder implements ValueEncoder {
    public static final ValueEncoder INSTANCE = new MissingEncoder();

    @Override // unnamed.ValueEncoder
    public final void encode(Object value, Object ctx) {
        EncodingContext context = (EncodingContext) ctx;
        // String.valueOf turns a null canonical name, as for anonymous classes, into the text
        // null; a null value fails earlier on getClass.
        String valueOf = String.valueOf(value.getClass().getCanonicalName());
        throw new EncodingFailure(valueOf.length() != 0 ? "Couldn't find encoder for type ".concat(valueOf) : new String("Couldn't find encoder for type "));
    }
}
