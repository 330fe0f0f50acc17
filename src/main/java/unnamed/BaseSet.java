package unnamed;

import java.util.AbstractSet;

/**
 * Declares nothing; AbstractSet builds the set operations on iterator and size.
 */
public abstract class BaseSet<E> extends AbstractSet<E> {
}
