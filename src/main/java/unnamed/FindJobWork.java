package unnamed;

/**
 * Looks up jobId in runtime.store when run, returning the result unchanged.
 */
public final class FindJobWork implements TransactionGuard.Work {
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
