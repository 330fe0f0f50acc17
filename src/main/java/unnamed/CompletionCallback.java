/*
 * Callback that ignores its Void result and posts a new HistoryLoadTask for the stored
 * HistoryController through TaskRunner.
 */
package unnamed;

public final class CompletionCallback implements TaskRunner.ResultCallback {
    public final HistoryController target;

    public CompletionCallback(HistoryController historyController) {
        this.target = historyController;
    }

    @Override // unnamed.TaskRunner.ResultCallback
    public final void onResult(Object result) {
        Void unused = (Void) result;
        TaskRunner.post(new HistoryLoadTask(target));
    }
}
