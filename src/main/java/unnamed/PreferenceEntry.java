package unnamed;

/** One stored value of a legacy authenticator record. */
public final class PreferenceEntry {
    /**
     * Starts as null until a reader assigns it.
     */
    public String value;
}
