/*
 * Single-method lookup that returns a StoredEvent for a given string.
 */
package unnamed;

public interface EventStore {
    StoredEvent load(String persistedEvent);
}
