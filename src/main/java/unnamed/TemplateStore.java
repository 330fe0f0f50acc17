package unnamed;

import android.app.Activity;

import com.norberen.aucoresdk.SdkProxy;

/** The authenticators of the template settings screen; the screen closes once a delete is done. */
public final class TemplateStore {
    public final Activity activity;

    public TemplateStore(Activity activity) {
        this.activity = activity;
    }

    public void delete(String id) {
        SdkProxy.getInstance().getAuthenticatorBy(id).delete();
        // runOnUiThread runs finish at once on the UI thread and posts it from any other; the
        // screen closes only after the SDK delete returns.
        activity.runOnUiThread(activity::finish);
    }
}
