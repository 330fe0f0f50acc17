/*
 * Copies five setting values from a source into final fields. The snapshot keeps what the source
 * held at construction, even if the source's fields are later reassigned.
 */
package unnamed;

public final class SettingsSnapshot {
    public final Long lastUpdated;
    public final LocationSetting location;
    public final Boolean enabled;
    public final Boolean verbose;
    public final Boolean debug;

    public SettingsSnapshot(SettingsSource settingsSource) {
        lastUpdated = settingsSource.lastUpdated;
        location = settingsSource.location;
        enabled = settingsSource.enabled;
        verbose = settingsSource.verbose;
        debug = settingsSource.debug;
    }
}
