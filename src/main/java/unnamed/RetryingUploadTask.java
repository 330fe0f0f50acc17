package unnamed;

/**
 * Applies one upload response to the events it covered.
 */
public final class RetryingUploadTask implements SyncGuard.Callable2 {

    public final UploadRuntime runtime;
    public final UploadResponse response;
    public final Iterable events;
    public final JobId jobId;
    public final int attempt;


    @Override
    public Object call() {
        UploadRuntime runtime2 = this.runtime;
        UploadResponse response2 = this.response;
        Iterable events = this.events;
        JobId jobId2 = this.jobId;
        int attempt2 = this.attempt;

        // A transient error keeps the events for retry and raises the attempt count by one.
        if (response2.getResponseCode() == UploadResponse.ResponseCode.TRANSIENT_ERROR) {
            runtime2.store.release(events);
            runtime2.scheduler.schedule(jobId2, attempt2 + 1);

            return null;
        }
        // Every other response drops the events. OK also sets the next upload time, e.g. a delay
        // of 60000 at now 1000 gives 61000.
        runtime2.store.remove(events);
        if (response2.getResponseCode() == UploadResponse.ResponseCode.OK) {
            long now = runtime2.clock.currentTimeMillis();
            runtime2.store.setNextUploadTime(jobId2, response2.getDelayMillis() + now);
        }
        // Any events still stored are rescheduled starting again at attempt 1.
        if (runtime2.store.hasEvents(jobId2)) {
            runtime2.scheduler.schedule(jobId2, 1);
        }
        return null;

    }


    public RetryingUploadTask(UploadRuntime runtime, UploadResponse response, Iterable events, JobId jobId, int attempt) {
        this.runtime = runtime;
        this.response = response;
        this.events = events;
        this.jobId = jobId;
        this.attempt = attempt;
    }
}
