/*
 * Class with no state that overrides equality and hashing from Object.
 */
package unnamed;

public final class NonComparable {

    @Override
    public final boolean equals(Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
