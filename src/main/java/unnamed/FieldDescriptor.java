/*
 * Names a field and carries a raw map of properties for it.
 */
package unnamed;

import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties, Object unused) {
        this.name = name;
        this.properties = properties;
    }
}
