package unnamed;

import android.os.AsyncTask;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/** The app's shared executors: database work, background tasks and the main thread. */
public final class TaskExecutors {
    public static final Executor IO = ArchTaskExecutor.getIOThreadExecutor();
    public static final Executor background = AsyncTask.THREAD_POOL_EXECUTOR;
    /**
     * Fully qualified because this class has the same simple name.
     */
    public static final Executor mainThread = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
}
