package unnamed;

import android.content.Intent;

import com.fenvelin.oathtoken.MainActivity;

/**
 * Runs once the app's data is open after an unlock: a re-authentication returns to its caller,
 * a start goes on to the main screen.
 */
public final class AuthCheckCallback implements Runnable {
    public final boolean fresh;
    public final AuthBaseActivity aba;

    public AuthCheckCallback(AuthBaseActivity activity, boolean fresh, AuthBaseActivity aba) {
        this.fresh = fresh;
        this.aba = aba;
    }

    @Override
    public void run() {
        if (aba.getIntent().getBooleanExtra(aba.getShouldGoBackKey(), false)) {
            aba.finishWithResult(-1);
        } else {
            aba.launchIntent(fresh, new Intent(aba, MainActivity.class), 0);
        }
    }
}
