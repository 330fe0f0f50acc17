/*
 * A holder of configuration fields with no methods. The two overrides start empty, the other
 * instance fields start null, and languageTags is static and shared by all instances.
 */
package unnamed;

import android.content.Context;

import java.util.Optional;
import java.util.function.Supplier;

public final class ConfigManager {
    public static TagList languageTags;
    public String appId;
    public String appVersion;
    public Context context;
    public Optional<String> versionOverride = Optional.empty();
    public Optional<String> buildOverride = Optional.empty();
    public Supplier<String> buildSupplier;
    public RequestSender sender;
}
