/*
 * Per-job event storage: find a job, release or remove events, set the next upload time, check for
 * pending events.
 */
package unnamed;

public interface UploadStore {
    Object find(JobId jobId);

    void release(Iterable events);

    void remove(Iterable events);

    void setNextUploadTime(JobId jobId, long timeMillis);

    boolean hasEvents(JobId jobId);
}
