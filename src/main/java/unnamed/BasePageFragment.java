package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenvelin.oathtoken.MainActivity;

/** A page of the main screen. */
public class BasePageFragment extends Fragment {
    public MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the page is hosted by MainActivity.
        mainActivity = (MainActivity) context;
    }

    /** Loads the page's content again. */
    public void refreshContent() {
    }

    /** Shows whether requests that need a location can be answered. */
    public void updateLocationState() {
    }
}
