/*
 * Implements BlobDao over the blobs table of AppDatabase. Loads run a pooled SqlQuery through
 * database.query and read the first row. Saves and deletes take a compiled statement from their
 * StatementHolder, bind it, execute it and release it in finally, so the statement goes back even
 * when binding or executing throws.
 */
package unnamed;

import android.database.Cursor;

import com.fenvelin.oathtoken.data.AppDatabase;

public final class BlobDaoImpl implements BlobDao {
    public final AppDatabase database;
    public final StatementHolder insertStatement;
    public final StatementHolder deleteByIdStatement;

    public BlobDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertStatement = new StatementHolder(database) {
            @Override
            public String buildSql() {
                // OR REPLACE makes a save to an existing id overwrite its data instead of failing.
                return "INSERT OR REPLACE INTO `blobs`(`id`,`data`) VALUES (?,?)";
            }
        };
        this.deleteByIdStatement = new StatementHolder(database) {
            @Override
            public String buildSql() {
                return "DELETE FROM blobs WHERE id = ?";
            }
        };
    }

    /** Null when no blob is stored under the id. */
    @Override
    public byte[] load(String id) {
        SqlQuery query = SqlQuery.acquire("SELECT data FROM blobs WHERE id = ?", 1);
        query.bindString(1, id);
        Cursor cursor = database.query(query);
        try {
            // Only the first matching row is read; with no row the result is null.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            // Both cleanups sit in finally, so they run even if reading the blob throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void save(String id, byte[] data) {
        CompiledStatement statement = insertStatement.acquire();
        try {
            statement.delegate.bindString(1, id);
            if (data == null) {
                // bindBlob rejects null, so null data is stored as SQL NULL instead.
                statement.delegate.bindNull(2);
            } else {
                statement.delegate.bindBlob(2, data);
            }
            statement.delegate.executeInsert();
        } finally {
            insertStatement.release(statement);
        }
    }

    @Override
    public void delete(String id) {
        CompiledStatement statement = deleteByIdStatement.acquire();
        try {
            statement.delegate.bindString(1, id);
            // Deleting an id with no row changes nothing and raises no error.
            statement.delegate.executeUpdateDelete();
        } finally {
            deleteByIdStatement.release(statement);
        }
    }
}
