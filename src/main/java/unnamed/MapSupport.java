package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MapSupport {
    public static <K, V> Map<K, V> unmodifiable(Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
