package unnamed;

/** The idle tick of a resumed screen: onReady every second while the screen has its handler. */
public final class TimeoutTask implements Runnable {
    public final AuthBaseActivity activity;

    public TimeoutTask(AuthBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onReady();
        // Clearing the handler ends the loop: the task is then not posted again.
        if (activity.handler != null) {
            activity.handler.postDelayed(this, 1000L);
        }
    }
}
