/*
 * Immutable pair of an int index and a value, with value-based equality, hashing and text. Two
 * instances are equal when their indexes match and their values are equal or both null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedValue <T> {

    public final int index;

    public final T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IndexedValue) {
                IndexedValue that = (IndexedValue) other;
                if (index == that.index && Intrinsics.areEqual(value, that.value)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int result = index;
        Object current = value;
        // Example: index 2 with a value hashing to 5 gives 2*31+5 = 67, and a null value counts as
        // 0.
        return result * 31 + (current != null ? current.hashCode() : 0);
    }

    public String toString() {
        return "IndexedValue(index=" + index + ", value=" + value + ")";
    }
}
