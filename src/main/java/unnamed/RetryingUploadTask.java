/*
 * Critical section, run under the synchronization guard, that settles the event store and
 * scheduler after one upload attempt for a job.
 */
package unnamed;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class RetryingUploadTask implements SynchronizationGuard.CriticalSection {

    public final UploadRuntime runtime;
    public final UploadResponse response;
    public final Iterable events;
    public final JobId jobId;
    public final int attempt;


    @Override
    public Object execute() {
        UploadRuntime runtime = this.runtime;
        UploadResponse response = this.response;
        Iterable events = this.events;
        JobId jobId = this.jobId;
        int attempt = this.attempt;

        // A transient error passes the events to store.release and schedules the same job with the
        // attempt raised by one, so attempt 2 becomes 3.
        if (response.getResponseCode() == UploadResponse.ResponseCode.TRANSIENT_ERROR) {
            runtime.store.release(events);
            runtime.scheduler.schedule(jobId, attempt + 1);

            return null;
        }
        // Every other response removes the events, whether or not the upload succeeded.
        runtime.store.remove(events);
        if (response.getResponseCode() == UploadResponse.ResponseCode.OK) {
            long now = runtime.clock.getTime();
            // Only OK sets the next upload time to now plus the response's delay; a delay of 60000
            // at time 1000 gives 61000.
            runtime.store.setNextUploadTime(jobId, response.getDelayMillis() + now);
        }
        // If the job still has stored events, it is scheduled again with attempt 1, which restarts
        // the count.
        if (runtime.store.hasEvents(jobId)) {
            runtime.scheduler.schedule(jobId, 1);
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
