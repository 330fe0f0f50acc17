/*
 * Holds a channel coroutine's body and runs it only when onStart is called. It starts the body as
 * a cancellable coroutine, with this object as both its receiver and its completion.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.intrinsics.CancellableKt;

public final class LazyCoroutine extends ChannelCoroutineBase {

    public Function2<? super ChannelScope, ? super Continuation<? super Unit>, ?> block;

    public LazyCoroutine(CoroutineContext context, Function2<? super ChannelScope, ? super Continuation<? super Unit>, ?> block) {
        super(context, false);
        Intrinsics.checkParameterIsNotNull(context, "parentContext");
        Intrinsics.checkParameterIsNotNull(block, "block");
        this.block = block;
    }

    @Override
    public void onStart() {
        // The block is cleared before it starts, so it runs at most once and its reference is
        // dropped; a second onStart finds null and throws "Already started".
        Function2<? super ChannelScope, ? super Continuation<? super Unit>, ?> current = this.block;
        if (current != null) {
            this.block = null;
            CancellableKt.startCoroutineCancellable(current, this, this);
        } else {
            throw new IllegalStateException("Already started".toString());
        }
    }
}
