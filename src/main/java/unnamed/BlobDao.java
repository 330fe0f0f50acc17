/*
 * Stores byte arrays by string id, with load, save and delete.
 */
package unnamed;

public interface BlobDao {
    byte[] load(String id);

    void save(String id, byte[] data);

    void delete(String id);
}
