/*
 * Wraps one SQLiteStatement; callers bind and execute through delegate.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class CompiledStatement {
    public final SQLiteStatement delegate;

    public CompiledStatement(SQLiteStatement delegate) {
        this.delegate = delegate;
    }
}
