package unnamed;

import com.fenvelin.oathtoken.MyApp;
import com.google.firebase.iid.FirebaseInstanceId;

public final class TokenInitCallback implements TaskRunner.ResultCallback {
    public final MyApp app;
    public final Runnable onDone;

    @Override // unnamed.TaskRunner.ResultCallback
    public final void onResult(Object obj) {
        MyApp app = this.app;
        Runnable onDone = this.onDone;
        String token = app.token;
        if (token != null) {
            app.sendToken(token);
        } else {
            PendingTask<InstanceIdInfo> task = FirebaseInstanceId.a().b();
            InstanceIdListener listener = new InstanceIdListener(app);
            PendingTaskImpl taskImpl = (PendingTaskImpl) task;
            taskImpl.addListener(CallbackExecutors.DEFAULT, listener);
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
