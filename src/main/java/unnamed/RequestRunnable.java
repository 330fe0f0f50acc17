/*
 * Builds a request description from configuration, stores it on the holder, and hands the holder
 * to the config manager's sender. It first puts the given settings on the holder's state. It then
 * takes the name from the state's request and fills in app id, version, system locale tags, build
 * and level. The locale tag list is cached in a static field on ConfigManager and shared by every
 * run.
 */
package unnamed;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.util.Locale;
import java.util.Objects;

public final class RequestRunnable implements Runnable {

    public final RequestHolder holder;
    public final ConfigManager configManager;
    public final Settings settings;

    public RequestRunnable(ConfigManager configManager,
                           RequestHolder holder,
                           Settings settings) {
        this.configManager = configManager;
        this.holder = holder;
        this.settings = settings;
    }

    @Override
    public void run() {
        ConfigManager configManager = this.configManager;
        RequestHolder holder = this.holder;
        Settings settings = this.settings;
        Objects.requireNonNull(configManager);

        RequestState state = holder.state;
        state.settings = settings;
        // "NA" is used both when there is no request and when its name is null or empty.
        String parentRecordName = "NA";

        Request request = state.request;

        if (request != null) {
            String name = request.name;
            if (name != null && !name.isEmpty()) {
                name = request.name;
                Objects.requireNonNull(name, "null reference");
            } else {
                name = "NA";
            }

            parentRecordName = name;
        }

        RequestBuilder builder = new RequestBuilder();
        builder.appId = configManager.appId;
        builder.appVersion = configManager.appVersion;
        // language tags of the system locales, computed once and cached
        TagList languageTags;
        // Locking on the ConfigManager class means concurrent runs of this method compute and
        // store the list only once. Later runs reuse the cached value.
        synchronized (ConfigManager.class) {
            languageTags = ConfigManager.languageTags;
            if (languageTags == null) {
                LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                TagListBuilder tagsBuilder = new TagListBuilder();
                for (int i = 0; i < locales.size(); i++) {
                    Locale locale = locales.get(i);
                    tagsBuilder.add(locale.toLanguageTag());
                }
                languageTags = tagsBuilder.build();
                ConfigManager.languageTags = languageTags;
            }
        }
        builder.languages = languageTags;
        builder.enabled = Boolean.TRUE;
        builder.name = parentRecordName;
        // A present override wins for both fields. Otherwise the version comes from the resolver
        // given the context, and the build comes from the supplier.
        builder.version = configManager.versionOverride.isPresent() ? configManager.versionOverride.get() : VersionResolver.INSTANCE.resolve(configManager.context);
        builder.build = configManager.buildOverride.isPresent() ? configManager.buildOverride.get() : configManager.buildSupplier.get();
        // This evaluates to 10. The mask only clears the sign bit, so it has no effect on a
        // positive value.
        builder.level = Integer.valueOf(10).intValue() & 0x7fffffff;
        holder.builder = builder;
        configManager.sender.send(holder);
    }
}
