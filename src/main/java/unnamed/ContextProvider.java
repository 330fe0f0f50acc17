/*
 * Supplies a CoroutineContext through get.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ContextProvider {
    CoroutineContext get();
}
