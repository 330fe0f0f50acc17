/*
 * Holds the HistoryCallback for loaded history records; load posts a HistoryLoadTask, built around
 * this controller, through TaskRunner.
 */
package unnamed;

import com.norberen.aucoresdk.HistoryRecord;

import java.util.List;

/** Loads the SDK's history records for the history page. */
public final class HistoryController {
    public final HistoryCallback callback;

    public HistoryController(HistoryCallback callback) {
        this.callback = callback;
    }

    public void load() {
        TaskRunner.post(new HistoryLoadTask(this));
    }

    public interface HistoryCallback {
        void onHistoryLoaded(List<HistoryRecord> records);
    }
}
