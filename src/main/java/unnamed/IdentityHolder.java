/*
 * Final class with no fields that overrides both equals and hashCode.
 */
package unnamed;

public final class IdentityHolder {

    @Override
    public final boolean equals(final Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
