/*
 * Encodes a value into a context object; both arguments are untyped, and failures surface as
 * IOException.
 */
package unnamed;

import java.io.IOException;

public interface Encoder<T> {
    void encode(Object value, Object context) throws IOException;
}
