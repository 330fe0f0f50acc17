/*
 * Registers an Encoder for a class and returns an EncoderRegistration.
 */
package unnamed;

public interface EncoderRegistration {
    EncoderRegistration register(Class type, Encoder encoder);
}
