/*
 * Shows a status that the wait page's model posts on the main screen, reading the status as a
 * string resource id.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.fenvelin.oathtoken.MainActivity;

/** The answer could not be sent: the main screen shows that. */
public final class PushStatusObserver implements Observer<Object> {
    public final WaitForPageFragment fragment;

    public PushStatusObserver(WaitForPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object status) {
        MainActivity activity = fragment.activity;
        // With no activity in the fragment the status is dropped, and no message is shown.
        if (activity != null) {
            activity.showResult(activity.getString((Integer) status));
        }
    }
}
