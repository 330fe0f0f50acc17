package unnamed;

import com.fenvelin.oathtoken.MyApp;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public final class TokenInitCallback implements TaskRunner.ResultCallback {
    public final MyApp app;
    public final Runnable onDone;

    @Override // unnamed.TaskRunner.ResultCallback
    public final void onResult(Object result) {
        MyApp app = this.app;
        Runnable onDone = this.onDone;
        String token = app.pendingKey;
        if (token != null) {
            app.storeHash(token);
        } else {
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
            InstanceIdListener listener = new InstanceIdListener(app);
            task.addOnSuccessListener(listener);
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    public TokenInitCallback(MyApp app, Runnable onDone) {
        this.app = app;
        this.onDone = onDone;
    }
}
