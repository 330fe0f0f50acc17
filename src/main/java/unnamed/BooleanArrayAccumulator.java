/*
 * Grows a boolean array, with position as the content length and buffer as the capacity. The
 * constructor takes the initial array as full content and ensures room for at least 10. build
 * returns a copy trimmed to position.
 */
package unnamed;

import java.util.Arrays;

public final class BooleanArrayAccumulator extends PrimitiveArrayBuilder<boolean[]> {
    public boolean[] buffer;
    public int position;

    public BooleanArrayAccumulator(boolean[] initial) {
        buffer = initial;
        position = initial.length;
        setSize(10);
    }

    @Override
    public boolean[] build() {
        return Arrays.copyOf(buffer, position);
    }

    @Override
    public int getSize() {
        return position;
    }

    @Override
    public void setSize(int n) {
        // Only the capacity changes: it never shrinks and position stays put. A 3-element start
        // becomes max(10, 6) = 10 slots.
        if (buffer.length < n) {
            buffer = Arrays.copyOf(buffer, Math.max(n, buffer.length * 2));
        }
    }
}
