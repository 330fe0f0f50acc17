package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Utils {
    public static <K, V> Map<K, V> toUnmodifiable(Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
