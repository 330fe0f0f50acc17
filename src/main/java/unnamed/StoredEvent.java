package unnamed;

/**
 * An interface for stored events, without any declared methods.
 */
public interface StoredEvent {
}
