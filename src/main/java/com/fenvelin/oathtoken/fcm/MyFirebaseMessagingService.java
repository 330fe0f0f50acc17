/*
 * Push message handler that turns incoming authentication requests into notifications and hands
 * new push tokens to the app. On creation it binds to KeyKeeper to read the in-memory key.
 * onMessageReceived uses that key to look up the authenticator for the message path and then posts
 * a notification with accept and decline actions, a plain one that opens the app, or none. Each
 * action carries its own one-shot intent to ConfirmIntentService, and alarms to AlarmReceiver
 * later clear the notification.
 */
package com.fenvelin.oathtoken.fcm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.fenvelin.oathtoken.MyApp;
import com.fenvelin.oathtoken.RootActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norberen.aucoresdk.Authenticator;
import com.norberen.aucoresdk.SdkProxy;
import com.netiq.oathtoken.R;

import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public KeyKeeper keyKeeper;

    /**
     * True only after bindService succeeded and before unbindService has run; onDestroy checks it
     * so it never unbinds a service that was not bound.
     */
    public boolean bound;

    @Override
    public void onCreate() {
        super.onCreate();

        Intent intent = new Intent(this, KeyKeeper.class);

        // Binding completes asynchronously: keyKeeper stays null until onServiceConnected runs, so
        // a message that arrives first is handled as if no key were held.
        if (bindService(intent, keyKeeperConnection, Context.BIND_AUTO_CREATE)) {
            bound = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bound) {
            unbindService(keyKeeperConnection);
            bound = false;
        }
    }

    public ServiceConnection keyKeeperConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast holds because KeyKeeper returns its LocalBinder from onBind and runs in the
            // same process.
            keyKeeper = ((KeyKeeper.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            keyKeeper = null;
        }
    };

    /**
     * A single fixed id makes each new request replace the previous notification and lets
     * AlarmReceiver cancel it.
     */
    public static final int AUTH_REQUEST_NOTIFICATION_ID = 937460125;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {
            Map<String,String> extra = remoteMessage.getData();

            // With these defaults, any message that is not an auth request, or that arrives while
            // no key is held, gets the plain notification.
            boolean showConfirmationButtons = false;

            boolean showNotification = true;

            if ("AUTH_REQUEST".equals(extra.get("Category"))) {

                if (keyKeeper != null && keyKeeper.key != null) {
                    byte[] aesKey = keyKeeper.key;
                    MyApp.storeAesKey(aesKey);

                    String path = extra.get("Path");

                    Authenticator authenticator = SdkProxy.getInstance().getAuthenticatorByPath(path);

                    if (authenticator != null) {
                        // An authenticator blocked by the root check keeps the plain notification,
                        // without action buttons.
                        if (!MyApp.instance.shouldBlockForRoot(authenticator)) {
                            showConfirmationButtons = true;
                        }
                    } else {
                        // no matching authenticator: only the cleanup alarm is scheduled
                        showNotification = false;
                    }
                }
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_01");

            Intent resultIntent = new Intent(this, RootActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for opening the
            // app, and FLAG_ONE_SHOT lets it fire only once.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            if (showNotification) {
                if (showConfirmationButtons) {
                    String path = extra.get("Path");
                    String serverUrl = extra.get("ServerUrl");

                    // keyKeeper is non-null here because showConfirmationButtons is set only
                    // inside the non-null key check above.
                    PendingIntent intentYes = createConfirmIntent(keyKeeper.key, path, serverUrl, true);
                    PendingIntent intentNo = createConfirmIntent(keyKeeper.key, path, serverUrl, false);

                    String message = extra.get("MsgBody");

                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setContentTitle(getString(R.string.authRequired));
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.drawable.ic_stat_gcm_silhouette);
                    notificationBuilder.setContentIntent(resultPendingIntent);
                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText(message);
                    notificationBuilder.setStyle(style);
                    notificationBuilder.addAction(R.drawable.ic_check_circle, getString(R.string.ackAccept), intentYes);
                    notificationBuilder.addAction(R.drawable.ic_cancel_circle, getString(R.string.ackDecline), intentNo);
                } else {
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setContentTitle(getString(R.string.authRequired));
                    notificationBuilder.setContentText(getString(R.string.authRequiredInfo));
                    notificationBuilder.setSmallIcon(R.drawable.ic_stat_gcm_silhouette);
                    notificationBuilder.setContentIntent(resultPendingIntent);
                }

                String channelId = "channel_01";
                notificationBuilder.setChannelId(channelId);

                Notification notification = notificationBuilder.build();

                // Adds the default sound on top of the defaults the builder already set.
                notification.defaults |= Notification.DEFAULT_SOUND;

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Objects.requireNonNull(notificationManager, "notificationManager == null");

                // Created on every message; creating a channel whose id already exists does not
                // add a second channel.
                NotificationChannel channel =
                        new NotificationChannel(channelId, "channel", NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);

                notificationManager.notify(AUTH_REQUEST_NOTIFICATION_ID, notification);

                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                if (alarmManager != null) {
                    Intent intent = new Intent(this, AlarmReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast
                            (this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 29 * 1000, pendingIntent);
                }
            }

            // Runs for every data message, including when showNotification is false, and asks
            // AlarmReceiver to cancel the request notification 60 seconds from now.
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                Intent intent = new Intent(this, AlarmReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast
                        (this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, pendingIntent);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // MyApp.instance must already be set when a token arrives, or the next line throws
        // NullPointerException.
        MyApp app = MyApp.instance;
        // The token is kept as pending and handed to the SDK as its push id.
        app.pendingPushToken = token;
        app.storePushToken(token);
    }

    public final PendingIntent createConfirmIntent(byte[] key, String path, String serverUrl, boolean answer) {
        Intent intent = new Intent(this, ConfirmIntentService.class);
        intent.putExtra("path", path);
        intent.putExtra("url", serverUrl);
        intent.putExtra("answer", answer);
        intent.putExtra("key", key);
        // Pending intents that differ only in extras count as the same, so a random request code
        // keeps the accept and decline intents from overwriting each other.
        return PendingIntent.getService(this, (new Random()).nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);
    }
}
