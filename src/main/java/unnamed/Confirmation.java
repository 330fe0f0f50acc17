package unnamed;

/** The user's answer to a pending authentication request. */
public final class Confirmation {
    /**
     * accepted is true for approve and false for reject.
     */
    public final String contextId;
    public final boolean accepted;

    public Confirmation(String contextId, boolean accepted) {
        this.contextId = contextId;
        this.accepted = accepted;
    }
}
