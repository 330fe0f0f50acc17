package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the authenticators the legacy app kept in its tree table (columns HistoryColumns.COLUMNS):
 * a row without a parent is an authenticator, its child rows are its values, REC_NAME naming the
 * PreferenceKey and REC_VALUE holding the value. The legacy database and table names are not in
 * this code base; they are LEGACY_DATABASE and LEGACY_TABLE. Without that database the result is
 * an empty list.
 */
public final class DataMigration {
    /**
     * Looked up in the app's database directory and opened read-only.
     */
    public static final String LEGACY_DATABASE = "settings.db";
    public static final String LEGACY_TABLE = "tree";

    public final Context context;

    public DataMigration(Context context) {
        this.context = context;
    }

    public void run(CallbackBase callback) {
        List<AuthenticatorRecord> records = new ArrayList<>();
        File file = context.getDatabasePath(LEGACY_DATABASE);
        if (file.exists()) {
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor cursor = db.query(LEGACY_TABLE, HistoryColumns.COLUMNS, null, null, null, null, "ID")) {
                // Values are gathered first and attached after the loop, so a child row may come
                // before its parent.
                Map<Long, AuthenticatorRecord> byId = new HashMap<>();
                List<Object[]> values = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // A null parent marks an authenticator row.
                    if (cursor.isNull(1)) {
                        AuthenticatorRecord record = new AuthenticatorRecord();
                        byId.put(cursor.getLong(0), record);
                        records.add(record);
                    } else {
                        values.add(new Object[]{cursor.getLong(1), cursor.getString(2), cursor.getString(3)});
                    }
                }
                for (Object[] value : values) {
                    // A child whose parent is not an authenticator row is dropped, as is one with
                    // an unknown name.
                    AuthenticatorRecord record = byId.get((Long) value[0]);
                    PreferenceKey key = keyOf((String) value[1]);
                    if (record != null && key != null) {
                        // A name repeated under one parent keeps the last value read.
                        record.getEntry(key, true).value = (String) value[2];
                    }
                }
            } catch (Exception e) {
                // On any failure only onError is called; no partial list is delivered.
                callback.onError(e);
                return;
            }
        }
        callback.deliver(new SyncResult(records));
    }

    /** The key stored under the name, or null for a name no key has. */
    public static PreferenceKey keyOf(String name) {
        for (PreferenceKey key : PreferenceKey.values()) {
            // Exact, case-sensitive match against each key's value.
            if (key.value.equals(name)) {
                return key;
            }
        }
        return null;
    }
}
