/*
 * Observes an error text and shows it in a modal dialog whose single OK button passes the activity
 * to EnrollDismissListener.
 */
package unnamed;

import android.app.AlertDialog;

import androidx.lifecycle.Observer;

import com.fenvelin.oathtoken.EnrollActivity;
import com.netiq.oathtoken.R;

/**
 * Shows an enrollment error; its OK closes the enroll activity with RESULT_CANCELED.
 */
public final class EnrollStatusCallback implements Observer<String> {
    public final EnrollActivity activity;

    public EnrollStatusCallback(EnrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(String message) {
        // setCancelable(false) stops back presses and outside touches from dismissing it, so the
        // dialog closes only through the OK listener.
        new AlertDialog.Builder(activity).setTitle(R.string.error)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new EnrollDismissListener(activity))
                .show();
    }
}
