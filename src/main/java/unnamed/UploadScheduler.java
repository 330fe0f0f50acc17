/*
 * Declares one operation: schedule the job with the given id for a numbered attempt.
 */
package unnamed;

public interface UploadScheduler {
    void schedule(JobId jobId, int attempt);
}
