package unnamed;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.fenvelin.oathtoken.EnrollActivity;

/**
 * Closes the enroll activity with RESULT_OK when a value arrives; the value itself is not
 * used.
 */
public final class EnrollProgressCallback implements Observer<String> {
    public final EnrollActivity activity;

    @Override
    public final void onChanged(String id) {
        // The received string is ignored; only the close with RESULT_OK matters.
        activity.finishWithResult(Activity.RESULT_OK);
    }

    public EnrollProgressCallback(EnrollActivity enrollActivity) {
        this.activity = enrollActivity;
    }
}
