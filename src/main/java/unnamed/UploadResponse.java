/*
 * An abstract upload result: one of three response codes plus a delay in milliseconds.
 */
package unnamed;

public abstract class UploadResponse {
    public enum ResponseCode {
        OK,
        TRANSIENT_ERROR,
        FATAL_ERROR
    }

    public abstract ResponseCode getResponseCode();

    public abstract long getDelayMillis();
}
