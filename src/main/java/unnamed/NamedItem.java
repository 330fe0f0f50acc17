package unnamed;

/**
 * Items are identified by name; implementations must define hashCode.
 */
public interface NamedItem<T> extends DeclarationContainer {
    @Override
    int hashCode();

    String getName();
}
