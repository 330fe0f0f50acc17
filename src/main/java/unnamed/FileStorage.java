/*
 * An abstract source of files looked up by name, with a public metadata map.
 */
package unnamed;

import java.io.File;
import java.util.Map;

public abstract class FileStorage {
    public Map<String, Object> metadataStorage;

    public abstract File getFile(String name);
}
