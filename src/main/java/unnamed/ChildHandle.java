/*
 * Ties a child job to its parent job: the child reports cancellation upward through
 * childCancelled, and when invoked as a handler it tells the child that the parent was cancelled.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class ChildHandle extends JobNode<JobSupport> implements JobChildHandle {

    public final TaskListener childJob;

    public ChildHandle(JobSupport parent, TaskListener childJob) {
        super(parent);
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(childJob, "childJob");
        this.childJob = childJob;
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        Intrinsics.checkParameterIsNotNull(cause, "cause");
        JobSupport parent = this.job;
        Objects.requireNonNull(parent);
        Intrinsics.checkParameterIsNotNull(cause, "cause");
        // True only when the parent accepted the cancellation and also handles exceptions; e.g.
        // cancelImpl true but getHandlesException false yields false.
        return parent.cancelImpl(cause) && parent.getHandlesException();
    }


    @Override
    public Object invoke(Object value) {
        invoke((Throwable) value);
        return Unit.INSTANCE;
    }

    @Override
    public void invoke(Throwable cause) {
        // The cause is not passed on; the child receives the parent job itself.
        this.childJob.parentCancelled(this.job);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ChildHandle[");
        sb.append(childJob);
        sb.append(']');
        return sb.toString();
    }

}
