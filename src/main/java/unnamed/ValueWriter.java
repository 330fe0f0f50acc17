/*
 * Declares write, which takes a value and a context as plain Objects, not as T.
 */
package unnamed;

public interface ValueWriter<T> {
    void write(Object value, Object context);
}
