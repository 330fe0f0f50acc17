/*
 * Callback run when a task finishes. It ignores the task's result and makes sure a push token gets
 * stored, then runs an optional follow-up.
 */
package unnamed;

import com.fenvelin.oathtoken.MyApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public final class TokenInitCallback implements TaskRunner.ResultCallback {
    public final MyApp app;
    public final Runnable onDone;

    @Override // unnamed.TaskRunner.ResultCallback
    public final void onResult(Object result) {
        MyApp app = this.app;
        Runnable onDone = this.onDone;
        String token = app.pendingPushToken;
        // A token already waiting on the app is stored at once. Otherwise the Firebase instance ID
        // is requested, and its success listener receives the app.
        if (token != null) {
            app.storePushToken(token);
        } else {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new InstanceIdListener(app));
        }
        // `onDone` runs right away and does not wait for the Firebase request to finish. A null
        // `onDone` is skipped.
        if (onDone != null) {
            onDone.run();
        }
    }

    public TokenInitCallback(MyApp app, Runnable onDone) {
        this.app = app;
        this.onDone = onDone;
    }
}
