/*
 * Runs the authenticator list page. onCreateView inflates the layout and finds the list,
 * empty-state and info views. onActivityCreated then builds an adapter over the fragment's
 * authenticators list and subscribes to the view model's authenticator data and its tick stream.
 * onResume and refreshContent each start the same background load. The info text is shown only
 * while the adapter has entries; otherwise the empty-state text is shown.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.norberen.aucoresdk.Authenticator;
import com.netiq.oathtoken.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AuthenticatorListFragment extends BasePageFragment
{
    public AuthenticatorAdapter adapter;
    /**
     * Created empty in the constructor and passed to the adapter in onActivityCreated.
     */
    public List<Authenticator> authenticators;
    public ListView listView;
    public AuthenticatorsViewModel viewModel;
    public TextView emptyView,infoView;

    public AuthenticatorListFragment() {
        this.authenticators = new ArrayList<Authenticator>();
    }

    /**
     * A null adapter or one with zero items counts as empty, so the empty text shows and the info
     * text hides; any positive count reverses both.
     */
    public final void updateEmptyState(final AuthenticatorAdapter adapter) {
        if (adapter != null && adapter.getCount() != 0) {
            this.infoView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }
        else {
            this.infoView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // Passing null shows the empty state before the adapter exists.
        this.updateEmptyState(null);
        this.adapter = new AuthenticatorAdapter(this.requireContext(), R.layout.authenticator_item, this.authenticators);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemLongClickListener(new AuthenticatorLongClickListener(this));
        // The provider is scoped to this fragment, so later lookups from it return the same view
        // model instance.
        final AuthenticatorsViewModel viewModel = new ViewModelProvider(this).get(AuthenticatorsViewModel.class);
        this.viewModel = viewModel;
        // the authenticator list holder is created on first use
        if (viewModel.authenticators == null) {
            viewModel.authenticators = new MutableLiveData<>();
        }
        // With this fragment as the lifecycle owner, the subscription follows the fragment's
        // lifecycle and is dropped when it is destroyed.
        viewModel.authenticators.observe(this, new AuthenticatorsObserver(this));
        // Each tick refreshes the adapter, so the codes and their remaining seconds redraw.
        this.viewModel.ticks.observe(this, new AdapterRefresher(this));
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Inflating with attachToRoot false leaves attaching the view to the container itself.
        final View view = layoutInflater.inflate(R.layout.authenticator_page,viewGroup, false);
        // The list, empty and info views must exist before onActivityCreated uses them.
        this.listView = (ListView)view.findViewById(android.R.id.list);
        (this.emptyView = (TextView)view.findViewById(android.R.id.empty)).setText(this.getResources().getString(R.string.noAuthenticatorShown));
        (this.infoView = (TextView)view.findViewById(R.id.topInfo)).setText(this.getResources().getString(R.string.useTOTPInfo));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated runs first and sets the view model; requireNonNull fails fast otherwise.
        final AuthenticatorsViewModel viewModel = this.viewModel;
        Objects.requireNonNull(viewModel);
        // Loading runs in the background; results arrive through the observer registered in onActivityCreated.
        BackgroundTasks.run(new LoadAuthenticatorsTask(viewModel));
    }

    @Override
    public void refreshContent() {
        final AuthenticatorsViewModel viewModel = this.viewModel;
        Objects.requireNonNull(viewModel);
        // Starts the same background load as onResume, for an explicit refresh request.
        BackgroundTasks.run(new LoadAuthenticatorsTask(viewModel));
    }
}
