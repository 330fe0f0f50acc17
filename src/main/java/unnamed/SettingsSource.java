package unnamed;

/**
 * Boxed fields, so each one starts null, which means not set.
 */
public final class SettingsSource {
    public Long lastUpdated;
    public Location2 request;
    public Boolean cancelled;
    public Boolean denied;
    public Boolean confirmed;
}
