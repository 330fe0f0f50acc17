/*
 * Entry-set view over a map. Size, clear and emptiness go straight to the map of the
 * BackedEntrySet this object is cast to, so these methods need the instance to be one. Bulk
 * removal and retention first try the general routines. When those throw
 * UnsupportedOperationException, they fall back to element-by-element work driven by the argument.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractEntrySet<K, V> extends BaseSet<Map.Entry<K, V>> {
    public abstract boolean contains(Object object);

    public final int size() {
        return ((BackedEntrySet) this).map.size();
    }

    public final void clear() {
        ((BackedEntrySet) this).map.clear();
    }

    public final boolean isEmpty() {
        return ((BackedEntrySet) this).map.isEmpty();
    }

    public final boolean removeAll(Collection<?> collection) {
        Objects.requireNonNull(collection);
        try {
            return CommonUtils.removeAllImpl(this, collection);
        } catch (UnsupportedOperationException e) {
            // The fallback takes elements one at a time from the argument's iterator.
            return CommonUtils.removeAllFromIterator(this, collection.iterator());
        }
    }

    public final boolean retainAll(Collection<?> collection) {
        Objects.requireNonNull(collection);
        try {
            return super.retainAll(collection);
        } catch (UnsupportedOperationException e) {
            // capacity for a hash set that holds every key of the collection
            int size = collection.size();
            // Example: 2 elements give capacity 3, and 12 give 12/0.75+1 = 17. From 2^30 up, the
            // capacity is Integer.MAX_VALUE.
            if (size < 3) {
                if (size < 0) {
                    throw new IllegalArgumentException(Helpers.concatInt(52, "expectedSize cannot be negative but was: ", size));
                }
                size++;
            } else {
                size = size < 1073741824 ? (int) (size / 0.75F + 1.0F) : Integer.MAX_VALUE;
            }
            HashSet keys = new HashSet<>(size);
            for (Object o : collection) {
                // Only entries this set contains add their key. So when the argument holds a key
                // with a different value, that key is dropped from the map.
                if (contains(o)) {
                    keys.add(((Map.Entry) o).getKey());
                }
            }
            // Keeping keys in the backing map's key set removes every map entry whose key was not
            // collected; the result tells whether anything changed.
            return ((BackedEntrySet) this).map.backingMap.keySet().retainAll(keys);
        }
    }
}
