/*
 * Exposes an on/off flag and a ConfigValue through two getters.
 */
package unnamed;

public interface OptionsProvider {
  boolean isEnabled();

  ConfigValue getConfig();
}
