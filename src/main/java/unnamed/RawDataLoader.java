/*
 * Loads the first row of a raw_data query as a RawDataEntry for LiveData, computing on the given
 * executor. The first compute registers an observer for the raw_data table with the database's
 * change tracker, inside a WeakTableObserver, and raises that table's usage count so triggers are
 * synced when a table goes from unused to used. Every compute then runs the query and reads name
 * and data from the first row, giving null for an empty result. The query is released on finalize.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;

public class RawDataLoader extends ComputableLiveData
{
    public TableChangeTracker.TableObserver observer;
    public final RawDataDao dao;
    public final SqlQuery query;
    
    public RawDataLoader(final RawDataDao dao, final Executor executor, final SqlQuery query) {
        super(executor);
        this.dao = dao;
        this.query = query;
    }
    
    @Override
    public Object compute() {
        // on first load, register an observer for the raw_data table
        if (observer == null) {
            int i = 0;
            final RawDataObserver rawDataObserver = (RawDataObserver) (observer = new RawDataObserver(this, "raw_data"));
            final TableChangeTracker tracker = this.dao.db.invalidationTracker;
            Objects.requireNonNull(tracker);
            final TableChangeTracker.TableObserver wrapped = new TableChangeTracker.WeakTableObserver(tracker, rawDataObserver);
            final String[] tables = wrapped.tables;
            final int length = tables.length;
            final int[] tableIds = new int[length];
            final int length1 = tables.length;
            final long[] versions = new long[tables.length];
            for (int i1 = 0; i1 < length1; i1++) {
                // Table names are lowercased with Locale.US before lookup, so differences in case
                // still match; an unknown name throws IllegalArgumentException.
                final Integer tableId = tracker.tableIds.get(tables[i1].toLowerCase(Locale.US));
                if (tableId == null) {
                    throw new IllegalArgumentException(new StringBuilder("There is no table with name ").append(tables[i1]).toString());
                }
                tableIds[i1] = tableId;
                // Each table starts at the tracker's current maxVersion.
                versions[i1] = tracker.maxVersion;
            }
            final TableChangeTracker.ObserverEntry entry = new TableChangeTracker.ObserverEntry(wrapped, tableIds, tables, versions);
            TableChangeTracker.ObserverEntry previous;
            synchronized (tracker.observers) {
                // putIfAbsent under the observers lock keeps one entry per observer, and a repeat
                // registration leaves the usage counts unchanged.
                previous = tracker.observers.putIfAbsent(wrapped, entry);
            }
            if (previous == null) {
                final TableChangeTracker.TableUsageCounter counter = tracker.usageCounter;
                int changed;
                synchronized (counter) {
                    changed = 0;
                    for (; i < length; i++) {
                        final int tableIndex = tableIds[i];
                        // Only a count going from 0 to 1 flags a trigger sync; for example, 0
                        // becomes 1 and sets needsSync, while 2 becomes 3 and sets nothing.
                        if (counter.counts[tableIndex]++ == 0L) {
                            counter.needsSync = true;
                            changed = 1;
                        }
                    }
                }
                if (changed != 0) {
                    // The trigger sync runs after the counter lock is released.
                    tracker.syncTriggers();
                }
            }
        }
        final Cursor cursor = this.dao.db.query(query);
        try {
            final int nameColumn = cursor.getColumnIndexOrThrow("name");
            final int dataColumn = cursor.getColumnIndexOrThrow("data");
            RawDataEntry rawData = null;
            // Only the first row is read; an empty cursor leaves rawData null.
            if (cursor.moveToFirst()) {
                rawData = new RawDataEntry();
                rawData.name = cursor.getString(nameColumn);
                rawData.data = cursor.getBlob(dataColumn);
            }
            return rawData;
        }
        finally {
            // The cursor is closed even when a column lookup throws.
            cursor.close();
        }
    }
    
    @Override
    public void finalize() {
        this.query.release();
    }
}
