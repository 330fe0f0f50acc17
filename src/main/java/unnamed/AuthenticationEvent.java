package unnamed;

import com.norberen.aucoresdk.Authenticator;

/** A pending authentication found by a poll, with the time it was seen. */
public final class AuthenticationEvent {
    public final long time;
    public final String contextId;
    public final Authenticator authenticator;

    public AuthenticationEvent(long time, String contextId, Authenticator authenticator) {
        this.time = time;
        this.contextId = contextId;
        this.authenticator = authenticator;
    }
}
