package unnamed;

/** DAO of the raw_data table; db is the database its queries run on (RawDataLoader reads it). */
public abstract class RawDataDao {
    /**
     * Kept so subclasses can reach the database's invalidation tracker after a write.
     */
    public final BaseDatabase db;

    public RawDataDao(BaseDatabase db) {
        this.db = db;
    }

    public abstract void insert(RawDataEntry entry);

    public abstract void delete(String name);
}
