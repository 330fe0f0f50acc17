/*
 * Writes raw_data rows through two statements prepared on the shared database. insert binds name
 * and data through the adapter, and INSERT OR REPLACE overwrites a row with the same name. delete
 * binds the name into a statement taken from its holder. Each then reports raw_data to the
 * invalidation tracker.
 */
package unnamed;

import com.fenvelin.oathtoken.data.AppDatabase;

/**
 * Writes raw_data rows; each write ends by telling the table's observers (RawDataLoader).
 */
public final class RawDataDaoImpl extends RawDataDao {
    public final InsertAdapter insertAdapter;
    public final StatementHolder deleteByNameStatement;

    public RawDataDaoImpl(AppDatabase database) {
        super(database);
        this.insertAdapter = new InsertAdapter(database) {
            @Override
            public String buildSql() {
                return "INSERT OR REPLACE INTO `raw_data`(`name`,`data`) VALUES (?,?)";
            }

            @Override
            public void bind(CompiledStatement statement, Object value) {
                RawDataEntry entry = (RawDataEntry) value;
                // Placeholder 1 is name and 2 is data, matching the column list; a null field
                // binds SQL NULL instead of a string or blob.
                if (entry.name == null) {
                    statement.delegate.bindNull(1);
                } else {
                    statement.delegate.bindString(1, entry.name);
                }
                if (entry.data == null) {
                    statement.delegate.bindNull(2);
                } else {
                    statement.delegate.bindBlob(2, entry.data);
                }
            }
        };
        this.deleteByNameStatement = new StatementHolder(database) {
            @Override
            public String buildSql() {
                return "DELETE FROM raw_data WHERE name = ?";
            }
        };
    }

    @Override
    public void insert(RawDataEntry entry) {
        insertAdapter.insert(entry);
        db.invalidationTracker.notifyChanged("raw_data");
    }

    @Override
    public void delete(String name) {
        CompiledStatement statement = deleteByNameStatement.acquire();
        // The statement goes back to its holder in finally, so it is returned even when the update
        // throws.
        try {
            statement.delegate.bindString(1, name);
            statement.delegate.executeUpdateDelete();
        } finally {
            deleteByNameStatement.release(statement);
        }
        // Observers hear of the delete only after it ran; if the update throws, no notification is
        // sent.
        db.invalidationTracker.notifyChanged("raw_data");
    }
}
