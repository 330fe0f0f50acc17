package unnamed;

import com.fenvelin.oathtoken.MyApp;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

/** Keeps the fetched push token and hands it on, as a new token from the push service is. */
public final class InstanceIdListener implements OnSuccessListener<InstanceIdResult> {
    public final MyApp app;

    public InstanceIdListener(MyApp app) {
        this.app = app;
    }

    @Override
    public void onSuccess(InstanceIdResult result) {
        // The same token is kept in the app field and passed on to storePushToken.
        app.pendingPushToken = result.getToken();
        app.storePushToken(result.getToken());
    }
}
