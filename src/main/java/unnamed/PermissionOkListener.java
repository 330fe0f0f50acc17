/*
 * A dialog button listener that dismisses the dialog first and then has the LocationTracker
 * request the location permission.
 */
package unnamed;

import android.content.DialogInterface;

/** OK on the location-permission explanation: ask for the permission. */
public final class PermissionOkListener implements DialogInterface.OnClickListener {
    public final LocationTracker tracker;

    public PermissionOkListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        tracker.requestPermission();
    }
}
