/*
 * The success side of the location settings check, paired with SettingsFailureHandler; it calls
 * the tracker it holds and ignores the response contents.
 */
package unnamed;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/** Location settings are satisfied: start the updates. */
public final class SettingsSuccessHandler implements OnSuccessListener<LocationSettingsResponse> {
    public final LocationTracker tracker;

    public SettingsSuccessHandler(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
        tracker.requestLocationUpdates();
    }
}
