package unnamed;

/**
 * A generic interface over T that declares no methods.
 */
public interface Registry<T> {
}
