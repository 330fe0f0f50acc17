/*
 * Shows history records as two-line text rows and keeps the records themselves in a parallel list,
 * so a row position maps back to its record. onResume asks the controller to load, and
 * onHistoryLoaded applies the result on the UI thread whatever thread calls it. A long click
 * deletes the row's record through the SDK in the background, with a CompletionCallback built
 * around the controller as the completion step.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norberen.aucoresdk.HistoryRecord;
import com.norberen.aucoresdk.SdkProxy;
import com.netiq.oathtoken.R;

import java.util.ArrayList;
import java.util.List;

/** The history page: answered requests, newest first; a long click deletes a record. */
public class HistoryFragment extends Fragment implements HistoryController.HistoryCallback {
    /**
     * This fragment is the controller's callback, so loaded records come back to onHistoryLoaded.
     */
    public final HistoryController controller = new HistoryController(this);
    /**
     * Kept in the same order as the adapter rows: row n shows records.get(n), which the long-click
     * handler relies on.
     */
    public final List<HistoryRecord> records = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.history_page, container, false);
        ListView list = page.findViewById(android.R.id.list);
        // The empty view shows while the adapter has no rows, for example before the first load
        // completes or when there are no records.
        list.setEmptyView(page.findViewById(android.R.id.empty));
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            // The id is read on the UI thread before the task starts, so a reload that replaces
            // records in the meantime cannot change which record is deleted.
            String recordId = records.get(position).getId();
            // The delete runs on TaskRunner.EXECUTOR, off the UI thread; CompletionCallback is
            // given the controller.
            new TaskRunner<Void, Void>(arg -> {
                SdkProxy.getInstance().deleteHistoryRecordById(recordId);
                return null;
            }, new CompletionCallback(controller)).executeOnExecutor(TaskRunner.EXECUTOR);
            // Returning true consumes the long click, so no ordinary click follows it.
            return true;
        });
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made while the page was hidden.
        controller.load();
    }

    @Override
    public void onHistoryLoaded(List<HistoryRecord> loaded) {
        // Both lists are replaced together on the UI thread, which keeps records and adapter rows
        // aligned; the adapter is only touched on that thread.
        requireActivity().runOnUiThread(() -> {
            records.clear();
            records.addAll(loaded);
            adapter.clear();
            for (HistoryRecord record : loaded) {
                // First line: ackMessageExtShort with the user, client address and event. Second
                // line: the accepted or declined label and the formatted timestamp. A null
                // accepted flag counts as declined, since Boolean.TRUE.equals(null) is false.
                adapter.add(getString(R.string.ackMessageExtShort, record.getUserName(), record.getClientAddr(), record.getEventName())
                        + "\n" + getString(Boolean.TRUE.equals(record.getAccepted()) ? R.string.history_accepted : R.string.history_declined)
                        + " " + AppUtils.formatTimestamp(record.getTimestamp(), true, requireContext()));
            }
        });
    }
}
