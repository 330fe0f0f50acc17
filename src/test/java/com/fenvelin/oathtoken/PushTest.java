/*
 * Robolectric tests of push login. Each test enrolls against a local AuthServer, hands a Firebase
 * message to the messaging service by hand, and then checks the notification, its Accept action,
 * its removal by alarm and the upload of a new token. setUp stores a fresh AES key, runs the
 * KeyKeeper service that the app asks to start, and registers that service's binder, so binds from
 * the app reach it. waitFor spins the main looper while the SDK's work completes.
 */
package com.fenvelin.oathtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvelin.oathtoken.fcm.ConfirmIntentService;
import com.fenvelin.oathtoken.fcm.KeyKeeper;
import com.fenvelin.oathtoken.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norberen.aucoresdk.EnrollResultHandler;
import com.norberen.aucoresdk.SdkProxy;
import com.norberen.authserver.AuthServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Push, with the test as Google Play services (it hands the service its messages and tokens) and
 * the authentication server's stand-in behind the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** The app's AES key: a new one per test, as the SDK (a singleton) outlives each test's app. */
    final byte[] key = new byte[32];
    /**
     * A new server for each test, stopped in tearDown, so its lists hold only this test's
     * enrollments.
     */
    AuthServer server;
    MyApp app;
    /**
     * The SDK singleton, shared by every test in the process.
     */
    SdkProxy sdk = SdkProxy.getInstance();
    NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Set before any exchange with the test server takes place.
        sdk.setClearHttpAllowed(true);
        server = new AuthServer(0).start();
        // The key becomes known (as after unlock): the app hands it to KeyKeeper, which the host runs.
        new SecureRandom().nextBytes(key);
        // Storing the key must start KeyKeeper; the assert below fails if it does not.
        MyApp.storeAesKey(key);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("KeyKeeper is started with the key", started);
        // Robolectric only records the start request, so the service is built and given its start
        // command here.
        KeyKeeper keeper = Robolectric.buildService(KeyKeeper.class, started).create().get();
        keeper.onStartCommand(started, 0, 1);
        // Later bindService calls for KeyKeeper receive this keeper's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KeyKeeper.class), keeper.onBind(null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds; after that the condition must hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Enrolls the user's authenticator by QR through the SDK; gives its device path on the server. */
    String enroll(String user) throws InterruptedException {
        return enroll(server, user);
    }

    /**
     * Static so that any server can be passed in. The enrollment outcome arrives through the
     * handler as "ok" or "error " plus the info.
     */
    static String enroll(AuthServer server, String user) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        SdkProxy.getInstance().doEnrollWithHandler(server.oobQr(user), new EnrollResultHandler() {
            @Override public void onEnrollCompleted(String name) { result.set("ok"); }
            @Override public void onEnrollError(String name, String info) { result.set("error " + info); }
        });
        waitFor(() -> result.get() != null);
        assertEquals("ok", result.get());
        // Takes the server's newest authenticator as the one this enrollment created.
        return server.getAuthenticators().get(server.getAuthenticators().size() - 1).getDevicePath().toString();
    }

    /** Play services delivers a push message to the app's messaging service. */
    void push(String path) {
        Bundle data = new Bundle();
        // The keys of a data message as the service reads them; Path selects the enrolled
        // authenticator.
        data.putString("from", "1234");
        data.putString("Category", "AUTH_REQUEST");
        data.putString("Path", path);
        data.putString("ServerUrl", "");
        data.putString("MsgBody", "Mail login by carol");
        // A fresh service instance for each push, set up through its lifecycle.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushShowsRequestAndAcceptFromNotificationReachesServer() throws Exception {
        String path = enroll("carol");
        // The pending request must exist on the server before the push announces it.
        AuthServer.Request request = server.addRequest("carol", "Mail login");
        push(path);

        Notification shown = shadowOf(notifications).getNotification(MyFirebaseMessagingService.AUTH_REQUEST_NOTIFICATION_ID);
        assertNotNull(shown);
        // Two actions, and the first must be Accept.
        assertEquals(2, shown.actions.length);
        assertEquals(app.getString(com.netiq.oathtoken.R.string.ackAccept), shown.actions[0].title.toString());

        // The user taps Accept: the action's intent reaches ConfirmIntentService.
        Intent accept = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        // Runs the service's handler directly on the saved intent instead of sending the
        // PendingIntent.
        Robolectric.buildIntentService(ConfirmIntentService.class, accept).get().onHandleIntent(accept);
        // The server records the answer once the SDK's exchange has completed.
        waitFor(() -> request.getAccepted() != null);
        assertEquals(Boolean.TRUE, request.getAccepted());
        // Answering the request cancels the notification.
        assertNull(shadowOf(notifications).getNotification(MyFirebaseMessagingService.AUTH_REQUEST_NOTIFICATION_ID));
    }

    @Test
    public void alarmWithdrawsTheNotification() throws Exception {
        push(enroll("dave"));
        assertNotNull(shadowOf(notifications).getNotification(MyFirebaseMessagingService.AUTH_REQUEST_NOTIFICATION_ID));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the scheduled alarm's PendingIntent by hand instead of waiting for the clock.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        // Lets the broadcast queued by send reach its receiver on the main looper.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(notifications).getNotification(MyFirebaseMessagingService.AUTH_REQUEST_NOTIFICATION_ID));
    }

    @Test
    public void pushForUnknownAuthenticatorShowsNothing() {
        // No enrollment has this path, so the message produces nothing.
        push("no-such-path");
        // Not even a placeholder notification is posted.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void newTokenIsPostedToServer() throws Exception {
        enroll("erin");
        // The token arrives the way a Play services refresh would deliver it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push token");
        // The next exchange with the server carries it.
        server.addRequest("erin", "VPN");
        // Forces an exchange with the server; the token travels with it.
        sdk.checkPendingAuthentication(0);
        // Index 0 is erin's, the only authenticator on this test's fresh server.
        waitFor(() -> server.getAuthenticators().get(0).getPushId() != null);
        // The server holds the id as bytes, compared here as text.
        assertEquals("push token", new String(server.getAuthenticators().get(0).getPushId()));
    }
}
