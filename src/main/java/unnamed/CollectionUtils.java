package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CollectionUtils {
    public static <K, V> Map<K, V> makeUnmodifiable(Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static <K, V> Map<K, V> unmodifiableCopy(Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
