/*
 * Abstract batch pairing an iterable of event items with extra bytes.
 */
package unnamed;

public abstract class EventBatch {
    public abstract Iterable<EventItem> getEvents();

    public abstract byte[] getExtras();
}
