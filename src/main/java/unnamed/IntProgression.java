package unnamed;

/**
 * A progression of ints from first to last by step.
 */
public abstract class IntProgression {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        this.first = start;
        this.last = endInclusive;
        this.step = step;
    }

    /**
     * Emptiness is left to subclasses; the constructor accepts any first, last and step.
     */
    public abstract boolean isEmpty();
}
