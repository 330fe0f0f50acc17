/*
 * Loads every history record from the SDK singleton and passes the list to the controller's
 * callback. The SDK first returns all record ids as one tab-separated string. Each non-empty id is
 * then looked up on its own, so the list keeps that order.
 */
package unnamed;

import android.text.TextUtils;

import com.norberen.aucoresdk.HistoryRecord;
import com.norberen.aucoresdk.SdkProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class HistoryLoadTask implements Runnable {

  public final HistoryController controller;

  public HistoryLoadTask(HistoryController controller) {
    this.controller = controller;
  }


  @Override
  public void run() {
    HistoryController controller = this.controller;
    Objects.requireNonNull(controller);
    List<HistoryRecord> records = new ArrayList<>();
    String recordIds = SdkProxy.getInstance().getHistoryRecordIdsOrderBy(false);
    String[] ids = recordIds.split("\t");
    for (String id : ids) {
        // Skips empty pieces, such as the one a leading tab or two adjacent tabs produce.
        if (!TextUtils.isEmpty(id)) {
            records.add(SdkProxy.getInstance().getHistoryRecordBy(id));
        }
    }

    controller.callback.onHistoryLoaded(records);
  }
}
