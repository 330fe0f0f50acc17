package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Tells observers when a table changed (Room's InvalidationTracker, kept minimal). All writes go
 * through the app's DAOs, which report them by notifyChanged, so no SQL triggers are installed.
 */
public class TableChangeTracker {
    /**
     * Lower-cased table name to its index in tableVersions and in the usage counts.
     */
    public final Map<String, Integer> tableIds = new HashMap<>();
    /**
     * Last version written to each table, indexed by table id.
     */
    public final long[] tableVersions;
    /**
     * Only rises; every change takes the next number, so versions are unique and ordered.
     */
    public long maxVersion;
    /**
     * Guarded by its own monitor, which also guards maxVersion and tableVersions.
     */
    public final Map<TableObserver, ObserverEntry> observers = new HashMap<>();
    public final TableUsageCounter usageCounter;

    public TableChangeTracker(BaseDatabase database, String... tableNames) {
        // With a duplicate name the later index wins, and the earlier index is never looked up.
        for (int i = 0; i < tableNames.length; i++) {
            // Locale.US keeps lookups case-insensitive under every default locale; the Turkish
            // locale, for one, lower-cases "I" to a dotless i.
            tableIds.put(tableNames[i].toLowerCase(Locale.US), i);
        }
        this.tableVersions = new long[tableNames.length];
        this.usageCounter = new TableUsageCounter(tableNames.length);
    }

    /**
     * There are no triggers to install or drop, so this only marks the counts as seen.
     */
    public void syncTriggers() {
        synchronized (usageCounter) {
            usageCounter.needsSync = false;
        }
    }

    /**
     * Called after a write to the table; every observer of it is told, on the writing thread.
     */
    public void notifyChanged(String table) {
        // The table must be one given to the constructor; otherwise get returns null and unboxing
        // throws NullPointerException.
        int tableId = tableIds.get(table.toLowerCase(Locale.US));
        long version;
        List<ObserverEntry> entries;
        synchronized (observers) {
            version = ++maxVersion;
            tableVersions[tableId] = version;
            // Observers are called on a copy, outside the lock, so one can unregister while being
            // notified without a ConcurrentModificationException.
            entries = new ArrayList<>(observers.values());
        }
        for (ObserverEntry entry : entries) {
            entry.notifyChanged(tableId, version);
        }
    }

    public void removeObserver(TableObserver observer) {
        ObserverEntry entry;
        synchronized (observers) {
            entry = observers.remove(observer);
        }
        // Null when the observer was never added or was already removed; the counts are then left
        // alone.
        if (entry != null) {
            synchronized (usageCounter) {
                for (int tableId : entry.tableIds) {
                    usageCounter.counts[tableId]--;
                }
            }
        }
    }

    /**
     * How many registered observers watch each table, indexed by table id.
     */
    public static final class TableUsageCounter {
        public final long[] counts;
        public boolean needsSync;

        public TableUsageCounter(int tableCount) {
            this.counts = new long[tableCount];
        }
    }

    public abstract static class TableObserver {
        /**
         * The array is kept as passed, not copied.
         */
        public final String[] tables;

        public TableObserver(String... tables) {
            this.tables = tables;
        }

        public abstract void onInvalidated(Set<String> tables);
    }

    /**
     * Holds its observer weakly and unregisters itself once the observer is gone.
     */
    public static class WeakTableObserver extends TableObserver {
        public final TableChangeTracker tracker;
        public final WeakReference<TableObserver> delegate;

        public WeakTableObserver(TableChangeTracker tracker, TableObserver delegate) {
            super(delegate.tables);
            this.tracker = tracker;
            this.delegate = new WeakReference<>(delegate);
        }

        @Override
        public void onInvalidated(Set<String> tables) {
            TableObserver observer = delegate.get();
            if (observer == null) {
                // The delegate was collected, so this wrapper unregisters itself on the notifying
                // thread and drops the notification.
                tracker.removeObserver(this);
            } else {
                observer.onInvalidated(tables);
            }
        }
    }

    /**
     * An observer with the ids, names and last seen versions of its tables.
     */
    public static class ObserverEntry {
        public final TableObserver observer;
        public final int[] tableIds;
        public final String[] tableNames;
        public final long[] versions;

        public ObserverEntry(TableObserver observer, int[] tableIds, String[] tableNames, long[] versions) {
            this.observer = observer;
            this.tableIds = tableIds;
            this.tableNames = tableNames;
            this.versions = versions;
        }

        public void notifyChanged(int tableId, long version) {
            for (int i = 0; i < tableIds.length; i++) {
                // A version no newer than the last one seen is skipped. After version 5, a late
                // call with version 4 is ignored.
                if (tableIds[i] == tableId && versions[i] < version) {
                    versions[i] = version;
                    // The set holds just the one name stored for this entry.
                    observer.onInvalidated(Collections.singleton(tableNames[i]));
                }
            }
        }
    }
}
