package unnamed;

/**
 * An abstract class that declares nothing beyond its name.
 */
public abstract class SdkVersion {
}
