package unnamed;

/** A row of encrypted_entities: data of one stored object, with its kind in type. */
public final class EncryptedEntity {
    /**
     * Fields are public and mutable; the constructor stores data as given, without copying.
     */
    public String id;
    public String type;
    public byte[] data;

    public EncryptedEntity(String id, String type, byte[] data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }
}
