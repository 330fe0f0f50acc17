package unnamed;

import com.norberen.aucoresdk.Authenticator;

/**
 * A pending authentication found by a poll, with the time it was seen. The requests page keeps
 * these and stores them by id (toString), tab-joined.
 */
public final class ConfirmationItem {
    /**
     * Milliseconds since the epoch; ConfirmationListObserver sets it when the id is first listed.
     */
    public final long timestamp;
    public final String id;
    public final Authenticator authenticator;
    /** The requests page's name for the context id. */
    public final String transactionId;

    public ConfirmationItem(long timestamp, String id, Authenticator authenticator) {
        this.timestamp = timestamp;
        this.id = id;
        this.authenticator = authenticator;
        // Always equal to id.
        this.transactionId = id;
    }

    @Override
    public String toString() {
        // The id alone, so a stored list holds ids but no time or authenticator.
        return id;
    }
}
