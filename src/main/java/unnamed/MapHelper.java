/*
 * unmodifiableCopy snapshots a map into a new HashMap behind a read-only view, so later changes to
 * the source don't show through; newBuilder starts a StringBuilder with the given text.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MapHelper {
    public static <K, V> Map<K, V> unmodifiableCopy(Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
