/*
 * Abstract read-only event: id, encoding, payload bytes, transport name, two millisecond values
 * and a timestamp.
 */
package unnamed;

public abstract class EventRecord {
    public abstract Integer getId();

    public abstract Encoding getEncoding();

    public abstract long getLimitMillis();

    public abstract byte[] getPayloadBytes();

    public abstract String getTransportName();

    public abstract long getUptimeMillis();

    public abstract long getTimestamp();

    public abstract static class Builder {
    }

}
