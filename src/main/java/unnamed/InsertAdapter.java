package unnamed;

/**
 * Inserts one entity through the held statement; bind fills the statement's placeholders.
 */
public abstract class InsertAdapter extends StatementHolder {
    public InsertAdapter(BaseDatabase database) {
        super(database);
    }

    public abstract void bind(CompiledStatement statement, Object value);

    public final void insert(Object value) {
        CompiledStatement statement = acquire();
        try {
            bind(statement, value);
            statement.delegate.executeInsert();
        } finally {
            // Released in finally so the statement goes back to the holder even when bind or
            // executeInsert throws.
            release(statement);
        }
    }
}
