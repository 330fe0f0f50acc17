package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Settings the database is built from (Room's DatabaseConfiguration). Only the values the
 * database reads are kept; migrations, callbacks and the migration flags are taken and unused.
 */
public class DatabaseConfig {
    public final Context context;
    public final String name;
    public final OpenHelpers.Factory factory;
    public final BaseDatabase.JournalingMode journalMode;
    public final Executor queryExecutor;

    /**
     * allowMainThreadQueries is not kept here. It takes effect only when set on BaseDatabase
     * directly.
     */
    public DatabaseConfig(Context context, String name, OpenHelpers.Factory factory,
                          BaseDatabase.Migrations migrations, List<?> callbacks, boolean allowMainThreadQueries,
                          BaseDatabase.JournalingMode journalMode, Executor queryExecutor,
                          boolean requireMigration, Set<Integer> migrationNotRequiredFrom) {
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.journalMode = journalMode;
        this.queryExecutor = queryExecutor;
    }
}
