/*
 * Registers an ObjectEncoder for a class and returns an EncoderConfig.
 */
package unnamed;

public interface EncoderConfig {
    EncoderConfig registerEncoder(Class type, ObjectEncoder encoder);
}
