/*
 * Serializable box for one mutable value; toString gives "null" while it is empty.
 */
package unnamed;

import java.io.Serializable;

public final class MutableHolder<T> implements Serializable {
	public T value;

	@Override
	public String toString() {
		return String.valueOf(value);
	}
} // MutableHolder
