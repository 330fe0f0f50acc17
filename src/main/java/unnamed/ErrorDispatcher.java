/*
 * A Main coroutine dispatcher that can run nothing: checking whether to dispatch, or dispatching,
 * throws IllegalStateException carrying the stored cause and, if present, the hint.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class ErrorDispatcher extends MainCoroutineDispatcher {
    public final Throwable cause;
    public final String errorHint;

    public ErrorDispatcher(Throwable cause, String errorHint) {
        this.cause = cause;
        this.errorHint = errorHint;
    }

    /**
     * Bit 2 of defaults drops the hint: defaults 2 gives a null hint, so the message ends at
     * "missing"; defaults 0 keeps ". " plus the hint.
     */
    public ErrorDispatcher(Throwable cause, String errorHint, int defaults) {
        this(cause, (defaults & 2) != 0 ? null : errorHint);
    }

    @Override
    public MainCoroutineDispatcher getImmediate() {
        // The immediate dispatcher is this same object, so it fails the same way.
        return this;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        throw new IllegalStateException("Module with the Main dispatcher is missing" + (errorHint == null ? "" : ". " + errorHint), cause);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // Called only for its exception; the block is never run.
        isDispatchNeeded(context);
    }
}
