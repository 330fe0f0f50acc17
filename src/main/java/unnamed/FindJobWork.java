/*
 * Wraps one lookup of a job in the runtime's store as a critical section, so it can run under a
 * synchronization guard; execute returns whatever store.find gives for the job id.
 */
package unnamed;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class FindJobWork implements SynchronizationGuard.CriticalSection {
    public final UploadRuntime runtime;
    public final JobId jobId;

    public FindJobWork(UploadRuntime runtime, JobId jobId) {
        this.runtime = runtime;
        this.jobId = jobId;
    }

    @Override
    public Object execute() {
        return runtime.store.find(jobId);
    }
}
