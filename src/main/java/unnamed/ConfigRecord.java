package unnamed;

/**
 * An abstract class that declares no members.
 */
public abstract class ConfigRecord {
}
