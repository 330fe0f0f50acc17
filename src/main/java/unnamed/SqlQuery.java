package unnamed;

import android.database.sqlite.SQLiteProgram;

/**
 * A query with its arguments, bound when it runs; placeholders are 1-based. Queries are not
 * pooled, so release has nothing to return.
 */
public final class SqlQuery {
    public final String sql;
    public final String[] args;

    public SqlQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static SqlQuery acquire(String sql, int argCount) {
        return new SqlQuery(sql, argCount);
    }

    public void bindNull(int index) {
        // index is 1-based; 0 or an index above args.length throws ArrayIndexOutOfBoundsException.
        args[index - 1] = null;
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public void bindTo(SQLiteProgram program) {
        // Every slot is bound, so all argCount placeholders get a value.
        for (int i = 0; i < args.length; i++) {
            // Unbound slots are still null and bind as SQL NULL.
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, args[i]);
            }
        }
    }

    public void release() {
    }
}
