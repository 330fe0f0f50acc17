/*
 * Wraps an Android SQLiteDatabase as a DatabaseHandle, keeping the instance it was given.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class SqliteDatabaseWrapper implements DatabaseHandle {
    public final SQLiteDatabase database;

    public SqliteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }
}
