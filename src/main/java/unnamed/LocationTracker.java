package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertController;

import com.fenvelin.oathtoken.MainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.location.zzbd;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.netiq.oathtoken.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Requests location updates and accepts a fix only after three consecutive non-mock updates; a
 * mock fix clears the location.
 */
public class LocationTracker implements ApiClient.ConnectionListener, ApiClient.FailureListener {
    public static boolean mockLocationSeen;
    public MainActivity activity;
    public ApiClient client;
    public FusedLocationClient fusedClient;
    public boolean requestingUpdates = false;
    public LocationRequest locationRequest;
    public Location lastLocation = null;
    public boolean connectionFailed = false;
    public LocationPresenter presenter;


    public int updateCount;
    public boolean fallbackUsed;


    @Override // unnamed.ApiClient.ConnectionListener
    public void onConnected(Bundle bundle) {

        // Priority 102 is balanced power accuracy.
        LocationRequest request = new LocationRequest();
        locationRequest = request;
        // priority
        request.e = 102;
        LocationRequest intervalRequest = locationRequest;
        // Interval 3000 ms; unless a fastest interval was set explicitly, the fastest defaults to
        // one sixth, 500 ms.
        LocationRequest.r(3000L);
        intervalRequest.f = 3000L;
        if (!intervalRequest.h) {
            intervalRequest.g = (long) (3000L / 6.0);
        }
        LocationRequest fastestRequest = locationRequest;
        // Fastest interval is then fixed explicitly at 1000 ms.
        LocationRequest.r(1000L);
        fastestRequest.h = true;
        fastestRequest.g = 1000L;
        ArrayList<LocationRequest> requests = new ArrayList<>();
        LocationRequest current = locationRequest;
        if (current != null) {
            requests.add(current);
        }
        MainActivity activity = this.activity;
        ApiDescriptor.ClientKey<LocationClientImpl> clientKey = LocationApis.locationClientKey;
        ApiWrapper settingsClient = new SettingsClientImpl(activity);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest(requests, true, false, null);
        SettingsApiImpl settingsApi = LocationApis.settingsApi;
        ApiClient apiClient = settingsClient.client;
        Objects.requireNonNull(settingsApi);
        // Checks the device location settings asynchronously; success and failure are handled on
        // the main thread.
        BasePendingResult result = apiClient.enqueue(new CheckSettingsCall(apiClient, settingsRequest));
        SettingsResponse response = new SettingsResponse();
        ResponseConverter converter = new ResponseConverter(response);
        ResultConversion.StatusMapper statusMapper = ResultConversion.defaultMapper;
        TaskSource source = new TaskSource<>();
        result.a(new ResultToTaskListener(result, source, converter, statusMapper));
        PendingTask task = source.task;
        Executor executor = TaskExecutors.mainThread;
        task.addSuccessListener(executor, new SettingsSuccessHandler(this));
        // The complete listener runs on both success and failure, so fallBackToDefault is always
        // called after the check.
        task.addCompleteListener(executor, new CompleteListener() {
            @Override // unnamed.CompleteListener
            public void onComplete() {
                fallBackToDefault();
            }
        });
        task.addFailureListener(executor, new SettingsFailureHandler(this));
    }





    /**
     * A mock fix sets the static mockLocationSeen flag, resets the counter and clears the
     * location.
     */
    public void handleLocation(Location newLocation) {
        if (newLocation != null && newLocation.isFromMockProvider()) {
            updateCount = 0;
            mockLocationSeen = true;
            resetLocation(null);
            return;
        }

        updateCount++;
        // Only every third real update is published, e.g. updates 1 and 2 are counted and the
        // third replaces lastLocation.
        if (updateCount >= 3) {
            connectionFailed = false;
            updateCount = 0;
            lastLocation = newLocation;
            presenter.onLocationUpdated();
        }
    }

    /**
     * The argument is ignored; the location is always cleared and the presenter notified.
     */
    public final void resetLocation(Location location) {
        updateCount = 0;
        lastLocation = null;
        presenter.onLocationUpdated();
    }

    /**
     * Marks the fallback and connection failure, then clears the location.
     */
    public void fallBackToDefault( ) {
        fallbackUsed = true;
        connectionFailed = true;
        resetLocation(null);
    }





    /**
     * Without fine location permission, shows a rationale dialog or requests the permission and
     * returns without registering.
     */
    public void requestLocationUpdates() {

        Context context = this.activity;
        Object lock = ContextHelper.syncLock;
        int permission = context.checkPermission("android.permission.ACCESS_FINE_LOCATION", android.os.Process.myPid(), android.os.Process.myUid());
        // 0 is PERMISSION_GRANTED.
        if (permission != 0) {
            Activity activity = this.activity;
            int rationaleCode = ActivityHelper.requestCodeBase;
            if (activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this.activity);
                AlertController.b params = builder.params;
                params.g = params.a.getText(R.string.permissionExplanation);
                builder.setPositiveButton(R.string.ok, new PermissionOkListener(this));
                builder.setNegativeButton(R.string.cancel, new PermissionCancelListener(this));
                AlertController.b alertParams = builder.params;
                alertParams.l = false;
                builder.show();
            } else {
                requestPermission();
            }
            return;
        }
        this.presenter.setWaiting(Boolean.FALSE);
        FusedLocationClient fusedClient = this.fusedClient;
        LocationRequest request = this.locationRequest;
        LocationCallbackBase callback = new LocationCallbackBase() {
            @Override // unnamed.LocationCallbackBase
            public final void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                int i = 0;
                while (i < locationResult.e.size()) {
                    Location location = locationResult.e.get(i);
                    handleLocation(location);
                    i++;
                }
            }
        };
        // The main looper is never null, so callbacks arrive on the main thread.
        Looper looper = Looper.getMainLooper();
        zzbd requestWrapper = new zzbd(request, zzbd.l, null, false, false, false, null);
        if (looper == null) {
            ApiPreconditions.checkState(Looper.myLooper() != null,
                    "Can't create handler inside thread that has not called Looper.prepare()");
            looper = Looper.myLooper();
        }
        String listenerType = LocationCallbackBase.class.getSimpleName();
        ApiPreconditions.checkNotNull(callback, "Listener must not be null");
        ApiPreconditions.checkNotNull(looper, "Looper must not be null");
        ApiPreconditions.checkNotNull(listenerType, "Listener type must not be null");
        ListenerSlot holder = new ListenerSlot<>(looper, callback, listenerType);
        RegisterMethod register = new LocationRegistration(holder, requestWrapper, holder);
        UnregisterMethod unregister = new LocationUnregistration(fusedClient, holder.key);
        ApiPreconditions.checkNotNull(register.holder.key, "Listener has already been released.");
        ApiPreconditions.checkNotNull(unregister.key, "Listener has already been released.");
        ApiPreconditions.checkArgument(ApiPreconditions.equal(register.holder.key, unregister.key),
                "Listener registration and unregistration methods must be constructed with the same ListenerHolder.");
        ApiManager manager = fusedClient.apiManager;
        Runnable noOp = NoOps.runnable;
        TaskSource<Void> registrationSource = new TaskSource<>();
        RegisterTask registerTask = new RegisterTask(new RegistrationPair(register, unregister, noOp), registrationSource);
        Handler handler = manager.handler;
        // Message 8 queues the listener registration on the API manager's handler.
        handler.sendMessage(handler.obtainMessage(8, new QueuedCall(registerTask, manager.requestCounter.get(), fusedClient)));
        }

        /**
         * Requests fine location with request code 103; a validating activity checks the code
         * first.
         */
        public final void requestPermission() {
        MainActivity activity = this.activity;
        String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
        int requestCode = 103;
        int rationaleCode = ActivityHelper.requestCodeBase;
        if (activity instanceof ActivityHelper.RequestCodeValidator) {
            ((ActivityHelper.RequestCodeValidator) activity).validateRequestCode(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);

        }

        @Override // unnamed.ApiClient.FailureListener
        public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only sets the flag; no retry is made here.
        connectionFailed = true;
    }

        @Override // unnamed.ApiClient.ConnectionListener
        public void onConnectionSuspended(int i) {
    }
}
