/*
 * An abstract AbstractCoroutine that fixes its middle constructor argument to true and forwards
 * the context and active flag.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

public abstract class CoroutineBase<T> extends AbstractCoroutine<T> {
    public CoroutineBase(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
    }

    public boolean isSuspendable() {
        // Reports false for every instance.
        return false;
    }

    /**
     * Ignores all its arguments.
     */
    public void resume(Object state, int mode, boolean unused) {
    }
}
