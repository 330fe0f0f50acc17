package unnamed;

import com.norberen.aucoresdk.Authenticator;

/**
 * A pending authentication found by a poll, with the time it was seen. The requests page keeps
 * these and stores them by id (toString), tab-joined.
 */
public final class ConfirmationItem {
    public final long timestamp;
    public final String id;
    public final Authenticator authenticator;
    /** The requests page's names for the context id and the authenticator. */
    public final String transactionId;
    public final Authenticator authRequest;

    public ConfirmationItem(long timestamp, String id, Authenticator authenticator) {
        this.timestamp = timestamp;
        this.id = id;
        this.authenticator = authenticator;
        this.transactionId = id;
        this.authRequest = authenticator;
    }

    @Override
    public String toString() {
        return id;
    }
}
