/*
 * The byte version of the same builder: the initial array is the content, setSize only grows the
 * buffer (doubling at least), and build copies out the first position bytes.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayBuilder extends PrimitiveArrayBuilder<byte[]> {
    public byte[] buffer;
    public int position;

    public ByteArrayBuilder(byte[] initial) {
        buffer = initial;
        position = initial.length;
        setSize(10);
    }

    @Override
    public byte[] build() {
        return Arrays.copyOf(buffer, position);
    }

    @Override
    public int getSize() {
        return position;
    }

    @Override
    public void setSize(int n) {
        // An empty start grows to max(10, 0) = 10. A 12-byte start is left as it is.
        if (buffer.length < n) {
            buffer = Arrays.copyOf(buffer, Math.max(n, buffer.length * 2));
        }
    }
}
