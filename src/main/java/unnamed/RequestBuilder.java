package unnamed;

/**
 * Mutable request fields set directly; level starts at 0, the rest at null.
 */
public final class RequestBuilder {
    public String appId;
    public String appVersion;
    public TagList languages;
    public Boolean enabled;
    public String name;
    public String version;
    public String build;
    public int level;
}
