/*
 * A Runnable holding a transport runtime, job id, callback and event item, all fixed at
 * construction.
 */
package unnamed;

public final class SendTask implements Runnable {
    public final TransportRuntime runtime;
    public final JobId jobId;
    public final Callback callback;
    public final EventItem eventItem;

    public SendTask(TransportRuntime runtime, JobId jobId, Callback callback, EventItem eventItem) {
        this.runtime = runtime;
        this.jobId = jobId;
        this.callback = callback;
        this.eventItem = eventItem;
    }

    @Override
    public void run() {
    }
}
