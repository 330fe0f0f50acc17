package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.fenvelin.oathtoken.MainActivity;

/**
 * Runs once the app's data is open after an unlock: a re-authentication returns to its caller,
 * a start goes on to the main screen.
 */
public final class AuthCheckCallback implements Runnable {
    public final boolean fresh;
    public final AuthBaseActivity activity;

    /**
     * Only fresh and activity are kept; launchIntent later receives fresh unchanged.
     */
    public AuthCheckCallback(AuthBaseActivity caller, boolean fresh, AuthBaseActivity activity) {
        this.fresh = fresh;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A missing go-back extra counts as false, so a plain start opens the main screen and the
        // caller gets no result.
        if (activity.getIntent().getBooleanExtra(activity.getShouldGoBackKey(), false)) {
            activity.finishWithResult(Activity.RESULT_OK);
        } else {
            activity.launchIntent(fresh, new Intent(activity, MainActivity.class), 0);
        }
    }
}
