package unnamed;

public interface EncoderRegistry {
    EncoderRegistry register(Class type, Encoder encoder);
}
