/*
 * Plain holder of settings; the boxed fields stay null until assigned.
 */
package unnamed;

public final class SettingsSource {
    public Long lastUpdated;
    public LocationSetting location;
    public Boolean enabled;
    public Boolean verbose;
    public Boolean debug;
}
