/*
 * Coroutine that holds a suspending block until it is started. onStart then hands the block to
 * startCoroutineCancellable, with this coroutine as both receiver and completion.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.intrinsics.CancellableKt;

// Starts inactive; the block runs once, when the coroutine is started.
public final class BlockCoroutine<T> extends DeferredTask<T> {
    public Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block;

    public BlockCoroutine(CoroutineContext parentContext, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block)
    {
        super(parentContext, false);
        this.block = block;
    }

    @Override
    public void onStart() {
        Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> current;
        current = this.block;
        if (current == null) {
            throw new IllegalStateException("Already started".toString());
        }
        // The field is cleared before the block starts, so a second onStart finds null and throws;
        // the block runs at most once.
        this.block = null;
        CancellableKt.startCoroutineCancellable(current, this, this);
    }
}
