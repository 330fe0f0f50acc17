/*
 * Drives server-pushed authentication requests through the running app. Each test unlocks the main
 * screen, enrolls an authenticator with a local AuthServer and queues a request there. It then
 * waits for the app's poll to show the request as a row on the requests page, taps approve, and
 * checks both the result screen and what the server received. requestRow and resultShows hold the
 * shared wait-and-check steps, fix feeds GPS readings for the request that needs a location, and
 * the server is started fresh for each test and stopped after it.
 */
package com.fenvelin.oathtoken;

import static com.fenvelin.oathtoken.StartTest.idle;
import static com.fenvelin.oathtoken.StartTest.next;
import static com.fenvelin.oathtoken.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.fenvelin.oathtoken.viewmodel.MainActivityViewModel;
import com.norberen.aucoresdk.Aes;
import com.norberen.aucoresdk.SdkProxy;
import com.norberen.authserver.AuthServer;
import com.netiq.oathtoken.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Base64;

import unnamed.FeatureFlags;
import unnamed.LocationTracker;

/** Pending requests from the server, answered on the requests page of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    AuthServer server;

    @Before
    public void setUp() {
        // Reuses StartTest's reset of the static lock-timeout fields, so values left by an earlier
        // test do not carry into this start.
        new StartTest().setUp();
        FeatureFlags.enabled = true; // as a debug-signed build: the app's start lets the SDK use plain HTTP
        server = new AuthServer(0).start();
        // Static, so it is cleared before each test; locationRequestWaitsForRealFix asserts that
        // it turns true after its own mock fix.
        LocationTracker.mockLocationSeen = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first row of the requests page, once a poll has found the request and opened the page. */
    View requestRow(MainActivity main) {
        // A one-element array lets the lambda hand the found row back out, since a lambda cannot
        // assign a local variable.
        View[] row = new View[1];
        waitFor(() -> {
            // listView stays null until the fragment's view exists, and getChildAt(0) stays null
            // until the adapter has laid out a row, so both are rechecked on each idle round of
            // waitFor.
            ListView list = main.getAuthRequestsFragment().listView;
            return list != null && (row[0] = list.getChildAt(0)) != null;
        });
        return row[0];
    }

    /** The answer's outcome: the result screen shows the message; OK returns to the requests page. */
    void resultShows(MainActivity main, String message) {
        // next waits for the main screen to start ResultActivity, asserts that class and builds it
        // from the started intent.
        ResultActivity result = next(main, ResultActivity.class).get();
        assertEquals(message, ((TextView) result.findViewById(R.id.result_message)).getText().toString());
        result.findViewById(R.id.result_ok).performClick();
        // The two activities were built apart, so the result code is handed back to the main
        // screen by hand, and idle then runs the main screen's handling of it.
        shadowOf(main).receiveResult(result.getIntent(), shadowOf(result).getResultCode(), null);
        idle();
        assertTrue(main.getAuthRequestsFragment().isAdded());
        // The empty-list message shows that the answered request has left the page.
        assertTrue(StartTest.shows(main, main.getString(R.string.noAuthenticationRequests)));
    }

    @Test
    public void requestIsListedAndAcceptingReachesServer() throws Exception {
        MainActivity main = StartTest.unlocked("1234").get();
        PushTest.enroll(server, "carol");
        AuthServer.Request request = server.addRequest("carol", "Mail login");
        View row = requestRow(main);
        // Row text has the form "user from client address: event".
        assertTrue(StartTest.shows(main, "carol from 127.0.0.1: Mail login"));
        // A request without a location demand can be answered at once.
        assertTrue(row.findViewById(R.id.btnApprove).isEnabled());
        row.findViewById(R.id.btnApprove).performClick();
        resultShows(main, "Accepted");
        // The server's record is read from the test thread while the answer may still be in
        // flight, so it is polled rather than read once.
        waitFor(() -> request.getAccepted() != null);
        assertEquals(Boolean.TRUE, request.getAccepted());
    }

    @Test
    public void answerThatNeverReachesServerShowsSdkError() throws Exception {
        MainActivity main = StartTest.unlocked("1234").get();
        String path = PushTest.enroll(server, "erin");
        AuthServer.Request request = server.addRequest("erin", "Mail login");
        View row = requestRow(main);
        // Stopping the server after the row appeared means the list was fetched but the answer
        // cannot be delivered.
        server.stop();
        row.findViewById(R.id.btnApprove).performClick();
        resultShows(main, "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.");
        // A null answer on the server side shows nothing was recorded.
        assertNull(request.getAccepted());
        MainActivityViewModel vm = new ViewModelProvider(main).get(MainActivityViewModel.class);
        // The view model keeps the failed confirmation under the authenticator's id, looked up
        // here from the path that enroll returned.
        assertEquals(SdkProxy.getInstance().getAuthenticatorByPath(path).getId(), vm.confirmationErrors.getValue().authenticatorId);
    }

    @Test
    public void locationRequestWaitsForRealFix() throws Exception {
        // Granted before launch so the app can ask for location updates when the request arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = StartTest.unlocked("1234").get();
        PushTest.enroll(server, "dora");
        AuthServer.Request request = server.addRequest("dora", "VPN", true, "{user} asks for {event} at {tenant} from {client_ip}");
        View row = requestRow(main);
        // The rendered row shows each placeholder of the template filled in from the request.
        assertTrue(StartTest.shows(main, "dora asks for VPN at Stand-in tenant from 127.0.0.1"));
        // Approve stays disabled until a usable fix has been stored.
        assertFalse(row.findViewById(R.id.btnApprove).isEnabled());

        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // A mock fix raises the flag and the warning but is not stored as lastLocation.
        fix(manager, true);
        assertTrue(LocationTracker.mockLocationSeen);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvWarning).getVisibility());
        assertNull(MyApp.instance.getLocationTracker().lastLocation);
        // After the mock fix, the first two real fixes still leave lastLocation null; the third
        // one stores it, with latitude 48.1.
        fix(manager, false);
        fix(manager, false);
        assertNull(MyApp.instance.getLocationTracker().lastLocation);
        fix(manager, false);
        assertEquals(48.1, MyApp.instance.getLocationTracker().lastLocation.getLatitude(), 1e-9);
        assertTrue(row.findViewById(R.id.btnApprove).isEnabled());

        row.findViewById(R.id.btnApprove).performClick();
        resultShows(main, "Accepted");
        waitFor(() -> request.getAccepted() != null);
        // The server holds the answer's message Base64-encoded and AES-256 encrypted under the
        // authenticator's secret; decrypting it shows the latitude was sent.
        String sent = new String(Aes.Aes256.INSTANCE.Decrypt(Base64.getDecoder().decode(request.getMessage()),
                request.getAuthenticator().getActualSecret()));
        assertTrue(sent, sent.contains("48.1"));
    }

    /** One fix from the GPS provider, a second after the last. */
    static void fix(LocationManager manager, boolean mock) {
        // Advancing the paused main looper by one second moves the emulated clock, so each fix is
        // newer than the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.1);
        location.setLongitude(11.5);
        // Wall and elapsed times come from the same clocks the app reads, so the fix counts as
        // current.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setMock(mock);
        shadowOf(manager).simulateLocation(location);
        // Runs any work the delivery posted to the main thread before the caller checks the
        // result.
        idle();
    }
}
