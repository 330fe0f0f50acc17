package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Base of the app's database (Room's RoomDatabase, kept minimal): MyApp.onCreate creates the
 * generated subclass by reflection and fills the fields; the tracker is created with the object.
 */
public abstract class BaseDatabase {
    /**
     * volatile so a helper assigned on one thread is seen by threads that run queries.
     */
    public volatile OpenHelper openHelper;
    public List<?> callbacks;
    public Executor queryExecutor;
    public boolean allowMainThreadQueries;
    public boolean writeAheadLoggingEnabled;
    /**
     * Runs during field initialisation, before any subclass constructor body or field initialiser.
     * createTableTracker must not rely on subclass state.
     */
    public final TableChangeTracker invalidationTracker = createTableTracker();

    public abstract OpenHelper createOpenHelper(DatabaseConfig configuration);

    public abstract TableChangeTracker createTableTracker();

    /**
     * Database work on the main thread is refused unless allowMainThreadQueries is set.
     */
    public void assertAccess() {
        // The check compares threads, so it is valid from any thread. It runs before openHelper is
        // touched.
        if (!allowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    /**
     * Runs the query on the writable database; its arguments are bound when the cursor is made.
     */
    public Cursor query(final SqlQuery query) {
        assertAccess();
        // The cast holds because SqliteDatabaseWrapper is the one DatabaseHandle. The writable
        // database is used even for reads.
        SqliteDatabaseWrapper wrapper = (SqliteDatabaseWrapper) openHelper.getWritableDatabase();
        // The factory binds the query's arguments to the compiled program. The empty selectionArgs
        // leaves all binding to it. The caller must close the cursor.
        return wrapper.database.rawQueryWithFactory((db, driver, table, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, table, program);
        }, query.sql, new String[0], null);
    }

    /** Migrations handed to the configuration; schema version 1 has none. */
    public static class Migrations {
    }

    public enum JournalingMode {
        TRUNCATE, WRITE_AHEAD_LOGGING
    }
}
