/*
 * An integer range with step 1 from `first` to `last`, inclusive. Any range with `first` greater
 * than `last` counts as empty.
 */
package unnamed;

public final class IntRange extends IntProgression {

    public static final IntRange ABSENT = null;

    /**
     * 1..0 has `first` greater than `last`, so `isEmpty` is true.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // All empty ranges are equal to each other, for example 5..2 and 1..0. Non-empty
            // ranges compare both ends.
            return isEmpty() && ((IntRange) other).isEmpty() || (this.first == ((IntRange) other).first && this.last == ((IntRange) other).last);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1 to match `equals`. 2..5 gives 2 * 31 + 5 = 67.
        return isEmpty() ? -1 : (this.first * 31) + this.last;
    }

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public String toString() {
        return this.first + ".." + this.last;
    }
}
