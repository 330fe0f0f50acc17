package unnamed;

/**
 * What the open helper does on first open (Room's RoomOpenHelper). The schema hashes are taken
 * as the generated code passes them; version 1 is the only schema, so they are not checked.
 */
public class OpenCallback {
    public final Delegate delegate;

    /**
     * configuration and both hashes are accepted but not stored; only delegate is kept.
     */
    public OpenCallback(DatabaseConfig configuration, Delegate delegate, String identityHash, String legacyHash) {
        this.delegate = delegate;
    }

    public abstract static class Delegate {
        public final int version;

        /**
         * version is fixed per delegate and cannot change after construction.
         */
        public Delegate(int version) {
            this.version = version;
        }

        public abstract void createAllTables(DatabaseHandle db);
    }
}
