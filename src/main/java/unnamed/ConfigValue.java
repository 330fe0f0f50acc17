package unnamed;

/**
 * An interface that declares no members.
 */
public interface ConfigValue {
}
