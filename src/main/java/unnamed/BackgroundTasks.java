package unnamed;

/** Runs short tasks off the main thread. */
public final class BackgroundTasks {
    public static void run(Runnable task) {
        // Hands the task to TaskExecutors.background; no result or failure comes back to the
        // caller.
        TaskExecutors.background.execute(task);
    }
}
