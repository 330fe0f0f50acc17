package unnamed;

import java.util.List;

/** The authenticators read from the legacy data. */
public final class SyncResult {
    public final List<AuthenticatorRecord> result;

    public SyncResult(List<AuthenticatorRecord> result) {
        this.result = result;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show in this result.
     */
    public List<AuthenticatorRecord> getResult() {
        return result;
    }
}
