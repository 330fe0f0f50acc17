/*
 * ContextProvider singleton whose get always returns the empty coroutine context, which holds no
 * elements at all.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class DefaultContextProvider implements ContextProvider {
    public static final DefaultContextProvider INSTANCE = new DefaultContextProvider();

    @Override // unnamed.ContextProvider
    public CoroutineContext get() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
