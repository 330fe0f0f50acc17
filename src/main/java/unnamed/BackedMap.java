/*
 * A HashMap whose backingMap field starts out as the map itself.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class BackedMap<K, V> extends HashMap<K, V> {
    public Map<K, V> backingMap = this;
}
