/*
 * Dialog button handler that dismisses the dialog, stops location update requests on its
 * LocationTracker, disconnects the client when one exists and is connected, then falls back to the
 * default.
 */
package unnamed;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.requestingUpdates = false;
        if(owner.client != null && owner.client.isConnected()) {
            owner.client.disconnect();
        }
        owner.fallBackToDefault();
    }

    public DialogCancelListener(LocationTracker tracker) {
        owner = tracker;
    }

    public final LocationTracker owner;

}
