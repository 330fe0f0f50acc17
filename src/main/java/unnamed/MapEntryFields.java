/*
 * Shared field descriptors named "key" and "value", each with an empty property map.
 */
package unnamed;

import java.util.Collections;

public final class MapEntryFields {
    public static final FieldDescriptor KEY = new FieldDescriptor("key", Collections.emptyMap(), null);
    public static final FieldDescriptor VALUE = new FieldDescriptor("value", Collections.emptyMap(), null);
}
