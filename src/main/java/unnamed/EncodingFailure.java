/*
 * An unchecked exception with a message, thrown by FallbackObjectEncoder when no encoder fits.
 */
package unnamed;

public class EncodingFailure extends RuntimeException {
    public EncodingFailure(String message) {
        super(message);
    }
}
