/*
 * Mutable holder that pairs a config payload with a nullable Integer version.
 */
package unnamed;

public final class VersionedConfig
{
    public ConfigPayload config;
    public Integer version;
}
