package unnamed;

/**
 * An interface with an empty body; it declares no methods.
 */
public interface SettingsModel {
}
