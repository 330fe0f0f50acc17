/*
 * Gets device location fixes from the fused location provider and reports them to the attached
 * MainActivity, which also acts as the presenter. attach must run first, since it sets the
 * activity, presenter and clients that every other method uses. On connect, onConnected builds the
 * update request and checks location settings; success, failure and cancellation each go to their
 * own handler, and cancellation falls back to no location. requestLocationUpdates handles the
 * fine-location permission, then streams fixes into handleLocation, which drops mock fixes and
 * publishes every third real one.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.fenvelin.oathtoken.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;
import com.netiq.oathtoken.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so it is shared by all trackers; it is set when a mock fix arrives and never cleared
     * by this class.
     */
    public static boolean mockLocationSeen;
    public MainActivity activity;
    public GoogleApiClient client;
    public FusedLocationProviderClient fusedClient;
    public boolean requestingUpdates = false;
    public LocationRequest locationRequest;
    /**
     * Latest published fix, or null after a reset, a mock fix or a fallback.
     */
    public Location lastLocation = null;
    /**
     * Set by a connection failure or a fallback, and cleared when a fix is published.
     */
    public boolean connectionFailed = false;
    public LocationPresenter presenter;


    /**
     * Counts real fixes since the last publish or reset; a fix is published when it reaches 3.
     */
    public int updateCount;
    public boolean fallbackUsed;

    /** Called by the activity that shows the requests page: it hosts the dialogs and hears of fixes. */
    public void attach(MainActivity mainActivity) {
        activity = mainActivity;
        presenter = mainActivity;
        fusedClient = LocationServices.getFusedLocationProviderClient(mainActivity);
        // Registers this object for both connection callbacks, so onConnected and
        // onConnectionFailed below receive the client's events.
        client = new GoogleApiClient.Builder(mainActivity).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // A new request replaces the previous one on each connect. requestLocationUpdates reads
        // this field, so it expects onConnected to have run.
        LocationRequest request = new LocationRequest();
        locationRequest = request;
        // priority
        request.setPriority(102);
        // Updates are asked for every 3000 ms but accepted as often as every 1000 ms.
        locationRequest.setInterval(3000L);
        locationRequest.setFastestInterval(1000L);
        ArrayList<LocationRequest> requests = new ArrayList<>();
        LocationRequest current = locationRequest;
        if (current != null) {
            requests.add(current);
        }
        SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
        // The settings check covers only this one request.
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
        Executor executor = TaskExecutors.mainThread;
        // All three listeners share one executor.
        task.addOnSuccessListener(executor, new SettingsSuccessHandler(this));
        // Only a cancelled check falls back here; a failure goes to SettingsFailureHandler.
        task.addOnCanceledListener(executor, new OnCanceledListener() {
            @Override
            public void onCanceled() {
                fallBackToDefault();
            }
        });
        task.addOnFailureListener(executor, new SettingsFailureHandler(this));
    }





    /**
     * A mock fix resets the counter, records the static flag and publishes a null location, so a
     * mocked position is never reported. Every other call, including one with null, counts toward
     * publishing.
     */
    public void handleLocation(Location newLocation) {
        if (newLocation != null && newLocation.isFromMockProvider()) {
            updateCount = 0;
            mockLocationSeen = true;
            resetLocation(null);
            return;
        }

        updateCount++;
        // Example: fixes 1 and 2 are dropped, fix 3 is stored and reported, and counting restarts
        // from 0.
        if (updateCount >= 3) {
            connectionFailed = false;
            updateCount = 0;
            lastLocation = newLocation;
            presenter.onLocationUpdated();
        }
    }

    /**
     * Clears both the counter and the fix, then notifies the presenter, which now sees
     * lastLocation as null.
     */
    public final void resetLocation(Location location) {
        updateCount = 0;
        lastLocation = null;
        presenter.onLocationUpdated();
    }

    /**
     * A cancelled settings check ends here: both flags are set and no location is published.
     */
    public void fallBackToDefault( ) {
        fallbackUsed = true;
        connectionFailed = true;
        resetLocation(null);
    }





    public void requestLocationUpdates() {

        // The permission is checked for this process's own pid and uid; without it, no updates are
        // requested.
        int permission = activity.checkPermission("android.permission.ACCESS_FINE_LOCATION", android.os.Process.myPid(), android.os.Process.myUid());
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, a non-cancelable dialog explains why, and its OK and Cancel
            // go to the listener classes. Otherwise the system prompt is requested directly.
            if (activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(R.string.permissionExplanation);
                builder.setPositiveButton(R.string.ok, new PermissionOkListener(this));
                builder.setNegativeButton(R.string.cancel, new DialogCancelListener(this));
                builder.setCancelable(false);
                builder.show();
            } else {
                requestPermission();
            }
            // Updates start only on a later call that finds the permission granted.
            return;
        }
        this.presenter.setWaiting(Boolean.FALSE);
        LocationCallback callback = new LocationCallback() {
            @Override
            public final void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                int i = 0;
                // A result may carry several fixes. Each one passes through handleLocation in
                // order, so all of them count toward the every-third rule.
                while (i < locationResult.getLocations().size()) {
                    Location location = locationResult.getLocations().get(i);
                    handleLocation(location);
                    i++;
                }
            }
        };
        // Callbacks run on the main looper, so handleLocation and the presenter run on the UI
        // thread.
        fusedClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper());
        }

        public final void requestPermission() {
        String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
        // Request code 103 identifies this request in the activity's permission result.
        int requestCode = 103;
        // An activity that validates request codes gets to check 103 before the request is made.
        if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
            ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);

        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only marks the failure; no fallback or presenter notification happens here.
        connectionFailed = true;
    }

        /**
         * A suspension leaves all state unchanged.
         */
        @Override
        public void onConnectionSuspended(int cause) {
    }
}
