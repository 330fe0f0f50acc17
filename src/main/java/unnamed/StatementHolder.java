/*
 * Caches one compiled SQL statement per holder and lends it to one user at a time. acquire returns
 * the cached statement when the inUse flag is free, and otherwise compiles a fresh statement that
 * is not cached. release frees the flag only when the cached statement comes back.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StatementHolder {
    public final BaseDatabase database;
    public final AtomicBoolean inUse = new AtomicBoolean(false);
    public volatile CompiledStatement statement;

    public StatementHolder(BaseDatabase db) {
        this.database = db;
    }

    public abstract String buildSql();

    public CompiledStatement acquire() {
        this.database.assertAccess();
        // compareAndSet makes the claim atomic, so two threads cannot both get the shared
        // statement.
        if (this.inUse.compareAndSet(false, true)) {
            if (this.statement == null) {
                this.statement = compileStatement();
            }
            return this.statement;
        }
        return compileStatement();
    }

    public void release(CompiledStatement statement) {
        // Releasing an uncached statement leaves the flag as it was, since that statement never
        // claimed it.
        if (statement == this.statement) {
            this.inUse.set(false);
        }
    }

    public final CompiledStatement compileStatement() {
        String sql = buildSql();
        BaseDatabase database = this.database;
        database.assertAccess();
        // The cast requires the open helper to return a SqliteDatabaseWrapper.
        SqliteDatabaseWrapper wrapper = (SqliteDatabaseWrapper) database.openHelper.getWritableDatabase();
        return new CompiledStatement(wrapper.database.compileStatement(sql));
    }
}
