package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs a task on a background executor and hands its result to the callback on the main thread.
 * When the task throws, the callback is not called and get() throws.
 */
public class TaskRunner<R, T> extends AsyncTask<Object, Void, Object> {
    public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    public final Task task;
    public final ResultCallback callback;

    public TaskRunner(Task task) {
        this(task, null);
    }

    public TaskRunner(Task task, ResultCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    /** Runs the runnable on the main thread. */
    public static void post(Runnable runnable) {
        // A new Handler on each call; the runnable runs on a later main-loop turn, even when
        // called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public Object doInBackground(Object... params) {
        // Only the first argument reaches the task; with none it gets null, and further arguments
        // are ignored.
        return task.call(params.length > 0 ? params[0] : null);
    }

    @Override
    public void onPostExecute(Object result) {
        // Without a callback the result is dropped here but can still be read through get().
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public interface Task {
        Object call(Object arg);
    }

    public interface ResultCallback {
        void onResult(Object result);
    }
}
