package unnamed;

/** Hands the outcome of a StatusTask to the wait page's view model. */
public final class StatusCallback {
    public final PushStatusViewModel model;

    public StatusCallback(PushStatusViewModel model) {
        this.model = model;
    }

    /**
     * Each call replaces the value held in the model's status with the given one.
     */
    public void onStatus(Object status) {
        model.status.setValue(status);
    }
}
