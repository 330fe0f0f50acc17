package unnamed;

/**
 * An abstract event type that declares no fields or methods.
 */
public abstract class SessionEvent {
}
