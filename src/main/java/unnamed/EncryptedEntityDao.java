/*
 * Data access for EncryptedEntity rows: list the ids of one type, and load, save or delete one
 * row.
 */
package unnamed;

import java.util.List;

public interface EncryptedEntityDao {
    List<String> idsOfType(String type);

    EncryptedEntity load(String id);

    void save(EncryptedEntity entity);

    void delete(String id);
}
