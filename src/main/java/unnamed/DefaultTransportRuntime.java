/*
 * Moves event sends off the caller's thread: send bundles the job id, event and callback with this
 * runtime into a SendTask and hands it to the executor. The store, clock, uploader and guard are
 * public final fields set once in the constructor. The task receives this runtime, so it can reach
 * them.
 */
package unnamed;

import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class DefaultTransportRuntime implements TransportRuntime {

  public static final Logger LOGGER = Logger.getLogger(TransportLog.class.getName());
  public final EventStore eventStore;
  public final Clock clock;
  public final Executor executor;
  public final EventUploader uploader;
  public final Guard guard;

  public DefaultTransportRuntime(
      Executor executor,
      EventStore eventStore,
      Clock clock,
      EventUploader uploader,
      Guard guard) {
    this.executor = executor;
    this.eventStore = eventStore;
    this.clock = clock;
    this.uploader = uploader;
    this.guard = guard;
  }

  /**
   * Hands the work to {@link #executor} so it runs in the background.
   */
  @Override
  public void send(JobId jobId, EventItem eventItem, Callback callback) {
    executor.execute(new SendTask(this, jobId, callback, eventItem));
  }
}
