package unnamed;

public final class EncoderDefaults {
    public static final ValueEncoder<Object> fallbackEncoder = (value, context) -> {
        throw new EncodingFailure("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
}
