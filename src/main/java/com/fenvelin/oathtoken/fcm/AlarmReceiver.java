/*
 * Broadcast receiver that removes the authentication-request notification when its alarm fires;
 * other components also call the static helper directly to clear it.
 */
package com.fenvelin.oathtoken.fcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    public static void cancelNotification(Context ctx) {
        NotificationManager mNotifyMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns quietly when the notification service is unavailable.
        if (mNotifyMgr == null)
            return;
        mNotifyMgr.cancel(MyFirebaseMessagingService.AUTH_REQUEST_NOTIFICATION_ID);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (ctx != null)
            cancelNotification(ctx);
    }
}
