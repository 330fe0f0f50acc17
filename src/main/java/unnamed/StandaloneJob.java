/*
 * Coroutine base that checks its parent context and always reports itself as suspendable; both
 * constructor arguments pass straight to CoroutineBase.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public class StandaloneJob extends CoroutineBase implements SuspendableSource {
    public StandaloneJob(CoroutineContext parentContext, boolean initParentJob) {
        super(parentContext, initParentJob);
        Intrinsics.checkParameterIsNotNull(parentContext, "parentContext");
    }

    @Override
    public boolean isSuspendable() {
        return true;
    }
}
