/*
 * Stores encrypted entities, each an id, a type string and a data blob, in the encrypted_entities
 * table of the app database. Inserts go through a prepared insert adapter. Deletes use reusable
 * compiled statements that are acquired and then released around each use. Reads build a query per
 * call, and both the cursor and the query are freed in finally blocks. idsOfType lists ids by
 * type, load returns one entity or null, save inserts or replaces, and delete removes by id.
 */
package unnamed;

import android.database.Cursor;

import com.fenvelin.oathtoken.data.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public final class EncryptedEntityDaoImpl implements EncryptedEntityDao {
    public final AppDatabase database;
    public final InsertAdapter insertAdapter;
    public final StatementHolder deleteByIdStatement;
    public final StatementHolder deleteAllStatement;

    public EncryptedEntityDaoImpl(final AppDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database) {
            @Override
            public String buildSql() {
                // With OR REPLACE, a row that breaks a uniqueness constraint is replaced rather
                // than raising an error.
                return "INSERT OR REPLACE INTO `encrypted_entities`(`id`,`typ`,`data`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final CompiledStatement statement, final Object value) {
                // Placeholders are 1-based and follow the column list (id, typ, data), and each
                // null field is bound as SQL NULL instead of being passed to bindString or
                // bindBlob.
                final EncryptedEntity entity = (EncryptedEntity)value;
                if (entity.id == null) {
                    statement.delegate.bindNull(1);
                }
                else {
                    statement.delegate.bindString(1, entity.id);
                }
                if (entity.type == null) {
                    statement.delegate.bindNull(2);
                }
                else {
                    statement.delegate.bindString(2, entity.type);
                }
                if (entity.data == null) {
                    statement.delegate.bindNull(3);
                }
                else {
                    statement.delegate.bindBlob(3, entity.data);
                }
            }
        };
        this.deleteByIdStatement = new StatementHolder(database) {
            @Override
            public String buildSql() {
                return "DELETE FROM encrypted_entities WHERE id = ?";
            }
        };
        this.deleteAllStatement = new StatementHolder(database) {
            @Override
            public String buildSql() {
                return "DELETE FROM encrypted_entities";
            }
        };
    }

    @Override
    public List<String> idsOfType(String type) {
        SqlQuery query = SqlQuery.acquire("SELECT id FROM encrypted_entities WHERE typ = ?", 1);
        query.bindString(1, type);
        Cursor cursor = database.query(query);
        try {
            List<String> ids = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Column 0 is the only selected column, id; a type with no rows yields an empty
                // list.
                ids.add(cursor.getString(0));
            }
            return ids;
        } finally {
            // Closing and releasing in finally frees both the cursor and the query even if reading
            // a row throws.
            cursor.close();
            query.release();
        }
    }

    /** Null when no entity is stored under the id. */
    @Override
    public EncryptedEntity load(String id) {
        SqlQuery query = SqlQuery.acquire("SELECT id, typ, data FROM encrypted_entities WHERE id = ?", 1);
        query.bindString(1, id);
        Cursor cursor = database.query(query);
        try {
            // moveToFirst returns false when no row matches, which gives null; otherwise only the
            // first row is read, with columns in select order.
            return cursor.moveToFirst() ? new EncryptedEntity(cursor.getString(0), cursor.getString(1), cursor.getBlob(2)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void save(EncryptedEntity entity) {
        insertAdapter.insert(entity);
    }

    @Override
    public void delete(String id) {
        // The statement is released in finally, so it is handed back even when the update throws.
        CompiledStatement statement = deleteByIdStatement.acquire();
        try {
            statement.delegate.bindString(1, id);
            // Deleting an id that has no row changes nothing and raises no error.
            statement.delegate.executeUpdateDelete();
        } finally {
            deleteByIdStatement.release(statement);
        }
    }
}
