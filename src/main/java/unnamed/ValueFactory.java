/*
 * Kotlin function type with a no-argument get method that returns a value.
 */
package unnamed;

import kotlin.Function;

public interface ValueFactory<R> extends Function<R> {
    public R get();
}
