/*
 * Iterable that asks its factory for a new iterator on each iterator() call and wraps it in
 * Kotlin's IndexingIterator, which numbers elements from zero, so traversal can repeat as long as
 * the factory yields fresh iterators.
 */
package unnamed;

import kotlin.collections.IndexingIterator;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class FactoryIterable<T> implements Iterable<IndexedValue<? extends T>>, KMappedMarker {

    public final ValueFactory<Iterator<T>> factory;

    public FactoryIterable(final ValueFactory<? extends Iterator<? extends T>> iteratorFactory) {
        factory = (ValueFactory<Iterator<T>>) (ValueFactory) iteratorFactory;
    }

    @Override
    public Iterator<IndexedValue<? extends T>> iterator() {
        return (Iterator) new IndexingIterator<>(factory.get());
    }

}
