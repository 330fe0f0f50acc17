package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.netiq.oathtoken.R;

/**
 * Location settings are not satisfied. When the user can fix them, asks first and then opens the
 * resolution; otherwise the tracker falls back to working without a location.
 */
public final class SettingsFailureHandler implements OnFailureListener {
    public final LocationTracker tracker;

    public SettingsFailureHandler(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onFailure(Exception e) {
        // Only a resolvable failure can be fixed by the user, so only it gets the dialog.
        if (e instanceof ResolvableApiException) {
            // Not cancelable, so the dialog stays until the user picks one of the two buttons.
            new AlertDialog.Builder(tracker.activity)
                    .setMessage(R.string.locationSettingsOff)
                    .setPositiveButton(R.string.ok, new ResolutionClickListener(tracker, e))
                    .setNegativeButton(R.string.cancel, new DialogCancelListener(tracker))
                    .setCancelable(false)
                    .show();
        } else {
            // Any other failure goes straight to working without a location.
            tracker.fallBackToDefault();
        }
    }
}
