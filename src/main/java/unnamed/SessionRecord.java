package unnamed;

/**
 * An abstract class with no fields or methods declared here.
 */
public abstract class SessionRecord {
}
