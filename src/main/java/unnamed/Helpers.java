package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Helpers {
    public static <K, V> Map<K, V> copyOfMap(Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static String concatInt(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }
}
