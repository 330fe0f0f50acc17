/*
 * Declares a single send operation that takes a job id, an event item and a callback.
 */
package unnamed;

public interface TransportRuntime {
    void send(JobId jobId, EventItem eventItem, Callback callback);
}
