package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.ScheduledRunnable;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A worker that runs its tasks on its own scheduled executor.
 */
public class ScheduledRunner extends Scheduler.Worker implements Disposable {

    /** The executor used for this. */
    public final ScheduledExecutorService exec;

    /**
     * Volatile so that a dispose on one thread is seen by schedule calls on other threads.
     */
    public volatile boolean disposed;

    public ScheduledRunner(ThreadFactory factory) {
        this.exec = SchedulerPoolFactory.create(factory);
    }

    @Override
    public Disposable schedule(Runnable run) {
        return schedule(run, 0, null);
    }

    @Override
    public void dispose() {
        // The check and the set are not atomic, so two threads may both call shutdownNow.
        // Repeating that call has no further effect.
        if (!disposed) {
            disposed = true;
            exec.shutdownNow();
        }
    }

    @Override
    public Disposable schedule(Runnable run, long delayTime,
                                        TimeUnit unit) {
        if (disposed) {
            // After dispose, nothing is submitted and a handle that does nothing is returned.
            return EmptyDisposable.INSTANCE;
        }
        return scheduleActual(run, delayTime, unit, null);
    }

    /**
     * Schedules the actual task by wrapping the runnable into a {@link ScheduledRunnable}
     * and registering it with the optional {@link DisposableContainer}.
     *
     * @param run the runnable to wrap
     * @param delayTime the time to delay the execution
     * @param unit the unit of measure of the delay time
     * @param parent the optional parent that can track the execution
     * @return the wrapped task
     */
    public ScheduledRunnable scheduleActual(final Runnable run, long delayTime, TimeUnit unit, DisposableContainer parent) {
        Objects.requireNonNull(run, "run is null");

        ScheduledRunnable sr = new ScheduledRunnable(run, parent);

        if (parent != null) {
            // If the parent refuses the task, it is returned without being submitted.
            if (!parent.add(sr)) {
                return sr;
            }
        }

        Future<?> f;
        try {
            // A zero or negative delay submits the task at once, so unit is never read and may be
            // null.
            if (delayTime <= 0) {
                f = exec.submit((Callable<Object>)sr);
            } else {
                f = exec.schedule((Callable<Object>)sr, delayTime, unit);
            }
            sr.setFuture(f);
        } catch (RejectedExecutionException ex) {
            if (parent != null) {
                parent.delete(sr);
            }
            RxJavaPlugins.onError(ex);
        }

        return sr;

    }

    /**
     * Returns true if this worker has been disposed.
     * @return true if this worker has been disposed
     */
    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
