package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** A legacy authenticator: its stored values by key. */
public final class AuthenticatorRecord {
    /**
     * EnumMap keeps at most one entry per key and iterates in the keys' declaration order.
     */
    public final Map<PreferenceKey, PreferenceEntry> entries = new EnumMap<>(PreferenceKey.class);

    /** The entry under the key; when absent, null, or a new empty entry if create is set. */
    public PreferenceEntry getEntry(PreferenceKey key, boolean create) {
        PreferenceEntry entry = entries.get(key);
        if (entry == null && create) {
            entry = new PreferenceEntry();
            entries.put(key, entry);
        }
        return entry;
    }
}
