package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.fenvelin.oathtoken.MyApp;
import com.fenvelin.oathtoken.data.AppDatabase;
import com.fenvelin.oathtoken.viewmodel.ConfirmationsPageFragmentViewModel;

import java.util.ArrayList;
import java.util.List;

public class ConfirmationsFragment extends FragmentBase {
    public boolean allLocationRequired;
    public ConfirmationListAdapter adapter;
    public ListView listView;
    public TextView topInfoView;
    public TextView bottomInfoView;
    public ConfirmationsPageFragmentViewModel confirmationsPageFragmentViewModel;

    public final ArrayList<ConfirmationItem> pendingConfirmations = new ArrayList<ConfirmationItem>();

    @Override
    public void H(Bundle bundle) {
        super.H(bundle);
        ConfirmationsPageFragmentViewModel model = confirmationsPageFragmentViewModel = ViewModelLookup.of(this).get(ConfirmationsPageFragmentViewModel.class);
        R.a(model);
        confirmationsPageFragmentViewModel.confirmationState.e(this, new ConfirmationResultHandler(this));
        confirmationsPageFragmentViewModel.tick.e(this, new TickHandler(this));
    }

    @Override
    public View Q(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.netiq.oathtoken.R.layout.confirmation_page, container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        TextView bottomInfo = (TextView) view.findViewById(com.netiq.oathtoken.R.id.bottomInfo);
        bottomInfoView = bottomInfo;
        bottomInfo.setText(w().getString(com.netiq.oathtoken.R.string.noAuthenticationRequests));
        // 1 is Gravity.CENTER_HORIZONTAL.
        bottomInfoView.setGravity(1);
        TextView topInfo = (TextView) view.findViewById(com.netiq.oathtoken.R.id.topInfo);
        topInfoView = topInfo;
        topInfo.setText(w().getString(com.netiq.oathtoken.R.string.requestInfo));
        return view;
    }

    @Override
    public void d0() {
        super.d0();
        subscribeToData();
    }

    @Override
    public void S() {
        super.S();
    }

    @Override
    public void Z() {
        super.Z();
        ConfirmationsPageFragmentViewModel confirmationsPageFragmentViewModel = this.confirmationsPageFragmentViewModel;
        List pending = this.pendingConfirmations;
        // pending confirmations are stored tab-separated under the view model's key
        if (pending != null && !pending.isEmpty()) {
            byte[] bytes = TextUtils.join("\t", pending).getBytes();
            RawDataEntry entry = new RawDataEntry(confirmationsPageFragmentViewModel.authenticationContextIdsKey(), bytes);
            AsyncTask.execute(new SaveRawDataTask(entry));
        } else {
            String name = confirmationsPageFragmentViewModel.authenticationContextIdsKey();
            AsyncTask.execute(new DeleteRawDataTask(name));
        }
        this.pendingConfirmations.clear();
    }

    public void setAdapterFlag(Boolean enableActions) {
        adapter.actionsEnabled = enableActions;
    }

    @Override
    public void updateLocationState() {
        allLocationRequired = false;
        for (ConfirmationItem item : pendingConfirmations) {
            boolean required = true;
            if (!allLocationRequired && !item.authRequest.isLocationRequired()) {
                required = false;
            }
            allLocationRequired = required;
        }
        if (allLocationRequired) {
            setAdapterFlag(Boolean.FALSE);
            LocationTracker settings = MyApp.instance.getSettings();
            // With a fallback in use, the connection is marked failed and the location reset.
            // Otherwise updates start only if none are running, with updateCount reset to 0.
            if (settings.fallbackUsed) {
                settings.connectionFailed = true;
                settings.resetLocation(null);
            } else if (!settings.requestingUpdates) {
                settings.requestingUpdates = true;
                settings.updateCount = 0;
                if (settings.client.isConnected()) {
                    settings.requestLocationUpdates();
                } else {
                    settings.client.connect();
                }
            }
        } else {
            setAdapterFlag(Boolean.TRUE);
        }
        adapter.notifyDataSetChanged();
        // 0 is VISIBLE and 8 is GONE. The top info shows only while the adapter has items.
        if (!adapter.isEmpty()) {
            topInfoView.setVisibility(0);
            bottomInfoView.setGravity(0);
            bottomInfoView.setText(com.netiq.oathtoken.R.string.requestInfo2);
            return;
        }
        topInfoView.setVisibility(8);
        bottomInfoView.setGravity(1);
        bottomInfoView.setText(com.netiq.oathtoken.R.string.noAuthenticationRequests);
    }

    public final void subscribeToData() {
        ConfirmationsPageFragmentViewModel confirmationsPageFragmentViewModel = this.confirmationsPageFragmentViewModel;
        RawDataDao rawDataDao = AppDatabase.instance.rawDataDao();
        String name = confirmationsPageFragmentViewModel.authenticationContextIdsKey();
        RawDataDaoImpl rawDataDaoImpl = (RawDataDaoImpl) rawDataDao;
        // One bind argument. A null key is bound as SQL NULL rather than as a string.
        SqlQuery query = SqlQuery.acquire("SELECT * FROM raw_data WHERE name = ?", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        LiveData rawDataList = new RawDataQueryLiveData(rawDataDaoImpl, rawDataDaoImpl.database.invalidationTracker, query).liveData;
        RawDataListMapper listMapper = RawDataListMapper.INSTANCE;
        MergedLiveData ugly = new MergedLiveData<>();
        MappedObserver observer = new MappedObserver(ugly, listMapper);
        MergedLiveData.Source source = new MergedLiveData.Source<>(rawDataList, observer);
        // Adding the same source twice with a different observer throws. A source is plugged only
        // when newly added and ugly.d() holds.
        MergedLiveData.Source existing = (MergedLiveData.Source) ugly.sources.putIfAbsent(rawDataList, source);
        if (existing != null && existing.observer != observer) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing == null && ugly.d()) {
            source.plug();
        }
        ugly.e(this, new ConfirmationListObserver(this));
    }

    public void removeConfirmation(String transactionId) {
        // Iterates over a copy, so removing from the list is safe. Every item with a matching
        // transaction id is removed, not only the first.
        for (ConfirmationItem confirmation : (ConfirmationItem[]) pendingConfirmations.toArray(new ConfirmationItem[0])) {
            if (confirmation.transactionId.equals(transactionId)) {
                pendingConfirmations.remove(confirmation);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void updateAdapterState() {
        // Does nothing before the adapter is set.
        if (adapter != null) {
            if (allLocationRequired) {
                adapter.showMockWarning = MyApp.instance.getSettings().mockLocationDetected;
            } else {
                adapter.showMockWarning = false;
            }
            // Actions are disabled only when there is no last location, some item requires
            // location, and no mock location, connection failure or fallback is recorded.
            if (!(MyApp.instance.getSettings().lastLocation == null && allLocationRequired && !MyApp.instance.getSettings().mockLocationDetected && !MyApp.instance.getSettings().connectionFailed && !MyApp.instance.getSettings().fallbackUsed)) {
                setAdapterFlag(Boolean.TRUE);
            } else {
                setAdapterFlag(Boolean.FALSE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
