package unnamed;

public final class EncryptedEntityDaoImpl implements EncryptedEntityDao {
    public final AppDatabase database;
    public final InsertAdapter insertAdapter;
    public final StatementHolder deleteByIdStatement;
    public final StatementHolder deleteAllStatement;

    public EncryptedEntityDaoImpl(final AppDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a conflicting row be replaced instead of failing the insert.
                return "INSERT OR REPLACE INTO `encrypted_entities`(`id`,`typ`,`data`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final BoundStatement statement, final Object value) {
                // Placeholders are 1-based in column order id, typ, data; a null field is bound as
                // SQL NULL.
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
                    // data is the only column bound as a blob; id and type go in as text.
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
                // No WHERE clause: every row in the table is deleted.
                return "DELETE FROM encrypted_entities";
            }
        };
    }
}
