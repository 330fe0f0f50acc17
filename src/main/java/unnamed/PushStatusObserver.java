package unnamed;

import androidx.lifecycle.Observer;

import com.fenvelin.oathtoken.MainActivity;

/** The answer went out (or could not): the main screen shows the outcome. */
public final class PushStatusObserver implements Observer<Object> {
    public final WaitForPageFragment fragment;

    public PushStatusObserver(WaitForPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object status) {
        MainActivity activity = fragment.activity;
        if (activity != null) {
            activity.showResult(activity.getString((Integer) status));
        }
    }
}
