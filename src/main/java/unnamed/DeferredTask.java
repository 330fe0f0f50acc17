/*
 * An abstract CoroutineBase that passes its parent context and active flag straight to the
 * superclass constructor.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class DeferredTask<T> extends CoroutineBase<T> {
    public DeferredTask(CoroutineContext parentContext, boolean active) {
        super(parentContext, active);
    }
}
