package unnamed;

/**
 * An interface for storage that declares no methods to implement.
 */
public interface StorageHandle {
}
