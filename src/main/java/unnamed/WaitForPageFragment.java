/*
 * Fragment for a waiting screen. On attach it registers itself with the hosting main activity
 * through a weak reference. Once the activity is created it reads an accepted flag, a confirmation
 * id and a location from its arguments, observes a push status view model, and starts a background
 * status task with those values. Its view is the inflated wait_for_page layout.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fenvelin.oathtoken.MainActivity;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class WaitForPageFragment extends Fragment {

    public MainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not MainActivity.
        this.activity = (MainActivity) context;
        // Keep a reference to this fragment in the activity so it can call back later.
        Objects.requireNonNull(this.activity);
        // A weak reference lets the activity reach this fragment without keeping it alive once it
        // is gone.
        this.activity.waitFragment = new WeakReference<>(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        // Arguments must be set before this runs, and keys carry the package name as prefix, as in
        // "<package>.accepted"; a missing flag reads false, and a missing id or location reads
        // null.
        boolean accept = bundle.getBoolean(String.format("%s.accepted", activity.getPackageName()), false);
        String id = bundle.getString(String.format("%s.confirmation_id", activity.getPackageName()));
        Location location = (Location) bundle.getParcelable(String.format("%s.location", activity.getPackageName()));

        PushStatusViewModel data = new ViewModelProvider(this).get(PushStatusViewModel.class);
        // The observer is tied to this fragment's lifecycle, so it gets updates only while the
        // fragment is active.
        data.status.observe(this, new PushStatusObserver(this));

        // The task runs on the background executor, and its callback is given the same view model
        // observed above.
        new PushStatusViewModel.StatusTask(id, accept, location, new StatusCallback(data), 6)
            .executeOnExecutor(TaskExecutors.background, new Void[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.netiq.oathtoken.R.layout.wait_for_page, container, false);
    }

}
