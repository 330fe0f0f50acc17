/*
 * Mutable holder whose public fields carry storage, settings, two listener registries and a
 * maximal image size.
 */
package unnamed;

public final class ConfigBuilder {
    public StorageHandle storageHandle;
    public SettingsModel settingsModel;
    public Registry<PrimaryListener> processCache;
    public Registry<SecondaryListener> downloader;
    public ImageSize maximalImageSize;
}
