/*
 * Coroutine context element that can save a state of type S from a context and restore that state
 * into one.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ContextStateHandler<S> extends CoroutineContext.Element {
    
    void restoreState(final CoroutineContext context, final S state);
    
    S saveState(final CoroutineContext context);
}
