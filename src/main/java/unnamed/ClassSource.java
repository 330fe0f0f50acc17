package unnamed;

/**
 * Exposes the Class this source describes.
 */
public interface ClassSource extends DeclarationContainer {
    Class<?> getType();
}
