/*
 * Coroutine whose resume wakes a given blocked thread. Resuming from any other thread unparks that
 * thread; resuming on the blocked thread itself does nothing, because that thread is already
 * running.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.locks.LockSupport;

public final class ThreadBlockingContinuation<T> extends CoroutineBase<T>
{
    public final Thread blockedThread;
    public final TaskLoop continuationHandle;
    
    public ThreadBlockingContinuation(final CoroutineContext parentContext, final Thread blockedThread, final TaskLoop continuationHandle) {
        super(parentContext, true);
        this.blockedThread = blockedThread;
        this.continuationHandle = continuationHandle;
    }
    
    @Override
    public void resume(final Object state, final int mode, final boolean unused) {
        if (!Intrinsics.areEqual(Thread.currentThread(), this.blockedThread)) {
            LockSupport.unpark(this.blockedThread);
        }
    }
}
