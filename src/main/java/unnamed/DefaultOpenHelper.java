package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database file through the platform's SQLiteOpenHelper; the tables are created on the
 * first open.
 */
public final class DefaultOpenHelper implements OpenHelper {
    public final SQLiteOpenHelper delegate;

    public DefaultOpenHelper(Context context, String name, final OpenCallback callback) {
        // The schema version comes from the callback. A file with a lower version goes to
        // onUpgrade, which changes nothing.
        this.delegate = new SQLiteOpenHelper(context, name, null, callback.delegate.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs once, when the file is first created, inside the helper's transaction.
                callback.delegate.createAllTables(new SqliteDatabaseWrapper(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Version 1 is the only schema, so there is nothing to migrate.
            }
        };
    }

    @Override
    public DatabaseHandle getWritableDatabase() {
        // Each call makes a new wrapper around the helper's open database.
        return new SqliteDatabaseWrapper(delegate.getWritableDatabase());
    }
}
