package unnamed;

import java.util.Set;

/**
 * Recomputes its loader's value when the observed table changes.
 */
public final class RawDataObserver extends TableChangeTracker.TableObserver {
    public final RawDataLoader loader;

    public RawDataObserver(RawDataLoader loader, String table) {
        super(table);
        this.loader = loader;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        // The changed table set is ignored; every call recomputes.
        loader.invalidate();
    }
}
