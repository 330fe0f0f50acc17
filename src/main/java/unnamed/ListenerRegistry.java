package unnamed;

public final class ListenerRegistry {
    /** The open-helper factory type of the database configuration; EmptyListener is the one used. */
    public interface Listener {
    }
}
