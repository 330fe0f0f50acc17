/*
 * Groups an upload store, an upload scheduler and a clock in final fields. It only holds them and
 * has no behaviour of its own.
 */
package unnamed;

import com.google.android.datatransport.runtime.time.Clock;

public final class UploadRuntime {
    public final UploadStore store;
    public final UploadScheduler scheduler;
    public final Clock clock;

    public UploadRuntime(UploadStore store, UploadScheduler scheduler, Clock clock) {
        this.store = store;
        this.scheduler = scheduler;
        this.clock = clock;
    }
}
