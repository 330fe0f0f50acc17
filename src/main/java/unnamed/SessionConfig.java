/*
 * Immutable set of a ConfigBuilder's settings, storage handle, two listener registries and image
 * size, read once in the constructor.
 */
package unnamed;

public final class SessionConfig {
    public final SettingsModel settings;
    public final StorageHandle storage;
    public final Registry<PrimaryListener> primaryListeners;
    public final Registry<SecondaryListener> secondaryListeners;
    public final ImageSize imageSize;

    public SessionConfig( ConfigBuilder configBuilder) {

        this.settings = configBuilder.settingsModel;
        this.storage = configBuilder.storageHandle;
        // The two registries come from the builder fields processCache and downloader.
        this.primaryListeners = configBuilder.processCache;
        this.secondaryListeners = configBuilder.downloader;
        this.imageSize = configBuilder.maximalImageSize;
    }
}
