/*
 * Shows the page's pending confirmation requests in a list and keeps that list across pauses.
 * `onCreateView` inflates the layout and finds the list and two info texts. `onActivityCreated`
 * then gets the view model, observes its confirmations and ticks, and attaches an adapter over
 * `pendingConfirmations`. On each resume, the `raw_data` row stored under the view model's key is
 * loaded and mapped to a list of ids for an observer. On each pause, the list is written back to
 * that row, or the row is deleted, and the list is then emptied. `updateLocationState` and
 * `updateAdapterState` use location tracker state to decide whether the adapter's actions are
 * enabled.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import com.fenvelin.oathtoken.MyApp;
import com.fenvelin.oathtoken.data.AppDatabase;
import com.fenvelin.oathtoken.viewmodel.ConfirmationsPageFragmentViewModel;

import java.util.ArrayList;
import java.util.List;

public class ConfirmationsFragment extends BasePageFragment {
    /**
     * Set by `updateLocationState` and read by `updateAdapterState`. It is true when at least one
     * pending item's authenticator requires location, and false when the list is empty.
     */
    public boolean allLocationRequired;
    public ConfirmationListAdapter adapter;
    public ListView listView;
    public TextView topInfoView;
    public TextView bottomInfoView;
    public ConfirmationsPageFragmentViewModel confirmationsPageFragmentViewModel;

    /**
     * Both this field and `authRequests` refer to one list object, so adding, removing or clearing
     * through either is seen by both.
     */
    public final ArrayList<ConfirmationItem> pendingConfirmations = new ArrayList<ConfirmationItem>();
    /** The request handlers' name for the pending list. */
    public final ArrayList<ConfirmationItem> authRequests = pendingConfirmations;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The view model is scoped to this fragment. Registering it as a lifecycle observer makes
        // it receive this fragment's lifecycle events.
        ConfirmationsPageFragmentViewModel model = confirmationsPageFragmentViewModel = new ViewModelProvider(this).get(ConfirmationsPageFragmentViewModel.class);
        getLifecycle().addObserver(model);
        // Both observers use the fragment as lifecycle owner, so they receive values only while
        // the fragment is at least started.
        confirmationsPageFragmentViewModel.confirmations.observe(this, new ConfirmationResultHandler(this));
        confirmationsPageFragmentViewModel.ticks.observe(this, new TickHandler(this));
        // The list's adapter, once the view model its rows answer through is known.
        adapter = new ConfirmationListAdapter(requireContext(), com.netiq.oathtoken.R.layout.confirmation_item, pendingConfirmations, model);
        // The adapter is built here and not in `onCreateView` because it needs the view model.
        // `listView` is already set, since `onCreateView` runs first in the fragment lifecycle.
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.netiq.oathtoken.R.layout.confirmation_page, container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        TextView bottomInfo = (TextView) view.findViewById(com.netiq.oathtoken.R.id.bottomInfo);
        bottomInfoView = bottomInfo;
        // The page starts in its empty state: the no-requests text is centred, and
        // `updateLocationState` later swaps it once items exist.
        bottomInfo.setText(getResources().getString(com.netiq.oathtoken.R.string.noAuthenticationRequests));
        bottomInfoView.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView topInfo = (TextView) view.findViewById(com.netiq.oathtoken.R.id.topInfo);
        topInfoView = topInfo;
        topInfo.setText(getResources().getString(com.netiq.oathtoken.R.string.requestInfo));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeToData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        ConfirmationsPageFragmentViewModel confirmationsPageFragmentViewModel = this.confirmationsPageFragmentViewModel;
        List pending = this.pendingConfirmations;
        // pending confirmations are stored tab-separated under the view model's key
        if (pending != null && !pending.isEmpty()) {
            // `TextUtils.join` writes each item's `toString`, with a tab between items. For
            // example, two items give "a\tb" as bytes.
            byte[] bytes = TextUtils.join("\t", pending).getBytes();
            RawDataEntry entry = new RawDataEntry(confirmationsPageFragmentViewModel.authenticationContextIdsKey(), bytes);
            // `AsyncTask.execute` queues the save on the serial background executor, so a save and
            // a later delete run in call order, off the main thread.
            AsyncTask.execute(new SaveRawDataTask(entry));
        } else {
            String name = confirmationsPageFragmentViewModel.authenticationContextIdsKey();
            AsyncTask.execute(new DeleteRawDataTask(name));
        }
        // The joined string is built before clearing, so clearing does not affect the bytes
        // already queued for saving.
        this.pendingConfirmations.clear();
    }

    public void setAdapterFlag(Boolean enableActions) {
        adapter.actionsEnabled = enableActions;
    }

    @Override
    public void updateLocationState() {
        // Trace for items that require location [no, yes, no]: the flag stays false after the
        // first item and becomes true at the second. It then stays true, because the inner test
        // only runs while the flag is false. The result is therefore "any item", not "all".
        allLocationRequired = false;
        for (ConfirmationItem item : pendingConfirmations) {
            boolean required = true;
            if (!allLocationRequired && !item.authenticator.isLocationRequired()) {
                required = false;
            }
            allLocationRequired = required;
        }
        // While any item needs location, actions are disabled until the tracker supplies or gives
        // up on a location.
        if (allLocationRequired) {
            setAdapterFlag(Boolean.FALSE);
            LocationTracker locationTracker = MyApp.instance.getLocationTracker();
            // When a fallback location is already in use, the tracker is marked as having failed
            // to connect and its location is reset instead of requesting updates.
            if (locationTracker.fallbackUsed) {
                locationTracker.connectionFailed = true;
                locationTracker.resetLocation(null);
            } else if (!locationTracker.requestingUpdates) {
                locationTracker.requestingUpdates = true;
                locationTracker.updateCount = 0;
                if (locationTracker.client.isConnected()) {
                    locationTracker.requestLocationUpdates();
                } else {
                    locationTracker.client.connect();
                }
            }
        } else {
            setAdapterFlag(Boolean.TRUE);
        }
        // Rows are redrawn after the flag change, before the info texts are chosen from the
        // adapter's item count.
        adapter.notifyDataSetChanged();
        // The top info shows only while the adapter has items.
        if (!adapter.isEmpty()) {
            topInfoView.setVisibility(View.VISIBLE);
            bottomInfoView.setGravity(Gravity.NO_GRAVITY);
            bottomInfoView.setText(com.netiq.oathtoken.R.string.requestInfo2);
            return;
        }
        topInfoView.setVisibility(View.GONE);
        bottomInfoView.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomInfoView.setText(com.netiq.oathtoken.R.string.noAuthenticationRequests);
    }

    public final void subscribeToData() {
        RawDataDao rawDataDao = AppDatabase.instance.rawDataDao();
        String name = confirmationsPageFragmentViewModel.authenticationContextIdsKey();
        RawDataDaoImpl rawDataDaoImpl = (RawDataDaoImpl) rawDataDao;
        // The query has one parameter slot. Binding index 1 is 1-based, and a null key is bound as
        // SQL NULL, not as a string.
        SqlQuery query = SqlQuery.acquire("SELECT * FROM raw_data WHERE name = ?", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        // The loader runs the query on the IO executor and exposes the matching row as `LiveData`.
        // `Transformations.map` applies `RawDataListMapper` to each row it emits.
        LiveData<RawDataEntry> rawData = new RawDataLoader(rawDataDaoImpl, TaskExecutors.IO, query).getLiveData();
        LiveData<List<String>> ids = Transformations.map(rawData, RawDataListMapper.INSTANCE);
        // The observer is tied to this fragment's lifecycle, and a new one is added on every
        // `onResume`.
        ids.observe(this, new ConfirmationListObserver(this));
    }

    public void removeConfirmation(String transactionId) {
        // Looping over an array copy lets items be removed from the list during the loop. Every
        // item with a matching `transactionId` is removed, not just the first.
        for (ConfirmationItem confirmation : pendingConfirmations.toArray(new ConfirmationItem[0])) {
            if (confirmation.transactionId.equals(transactionId)) {
                pendingConfirmations.remove(confirmation);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** The request handlers' names for removeConfirmation and updateLocationState. */
    public void onConfirmationResult(String transactionId) {
        removeConfirmation(transactionId);
    }

    public void showRequests() {
        updateLocationState();
    }

    public void updateAdapterState() {
        // The adapter is null until `onActivityCreated` runs, so calls made before that do
        // nothing.
        if (adapter != null) {
            if (allLocationRequired) {
                // The mock warning shows only when location is needed and a mock location has been
                // seen.
                adapter.showMockWarning = LocationTracker.mockLocationSeen;
            } else {
                adapter.showMockWarning = false;
            }
            // Actions are disabled only while waiting for a first fix: no last location, location
            // required, no mock seen, no connection failure and no fallback. In every other case
            // they are enabled.
            if (!(MyApp.instance.getLocationTracker().lastLocation == null && allLocationRequired && !LocationTracker.mockLocationSeen && !MyApp.instance.getLocationTracker().connectionFailed && !MyApp.instance.getLocationTracker().fallbackUsed)) {
                setAdapterFlag(Boolean.TRUE);
            } else {
                setAdapterFlag(Boolean.FALSE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
