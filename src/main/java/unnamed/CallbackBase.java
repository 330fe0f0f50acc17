package unnamed;

/**
 * Receives a legacy-data result: the value extracted from it goes to onSuccess, and any failure,
 * in reading or in onSuccess, to onError.
 */
public abstract class CallbackBase {
    public abstract Object extractResult(SyncResult syncResult);

    public abstract void onSuccess(Object result);

    public abstract void onError(Exception e);

    public void deliver(SyncResult syncResult) {
        try {
            // An exception thrown inside onSuccess also reaches onError, so onError can follow a
            // partly run onSuccess.
            onSuccess(extractResult(syncResult));
        } catch (Exception e) {
            onError(e);
        }
    }
}
