/*
 * Null-safe equality, plus removal of every element of a collection from a set, reporting whether
 * the set changed.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class CommonUtils {
    public static boolean objectsEqual(Object a, Object b) {
        // Two nulls, or the same object, are equal. A null first argument equals only null.
        return a == b || (a != null && a.equals(b));
    }

    public static boolean removeAllImpl(Set<?> set, Collection<?> collection) {
        return removeAllFromIterator(set, collection.iterator());
    }

    public static boolean removeAllFromIterator(Set<?> set, Iterator<?> iterator) {
        boolean changed = false;
        while (iterator.hasNext()) {
            // remove runs for every element, and a later false never clears an earlier true.
            // Removing [x, x] returns true if x was present.
            changed |= set.remove(iterator.next());
        }
        return changed;
    }
}
