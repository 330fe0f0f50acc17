/*
 * Runs SdkProxy's network jobs against AuthServer, started on a free port before each test and
 * stopped after, with a fresh MemoryStorage and KEY1 from SdkProxyTest. The SDK answers through
 * handler callbacks on other threads: enroll collects EnrollResultHandler outcomes and Events
 * keeps the last AuthenticationHandler event. waitFor polls either while running Robolectric's
 * main looper, so posted work can start. Tests enroll by login, OATH QR or OOB QR, then check
 * pending requests and confirm them. They follow how the server's answers change stored
 * authenticators, history and the merged policy.
 */
package com.norberen.aucoresdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norberen.authserver.AuthServer;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SDK's server jobs through SdkProxy, against the stand-in authentication server.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkServerTest {
    SdkProxy sdk = SdkProxy.getInstance();
    AuthServer server;

    /** What the SDK reported to the app's handler, as "event id value". */
    static class Events extends AuthenticationHandler {
        /**
         * Written on the SDK's IO threads and read by the test thread, hence atomic; only the last
         * event is kept, which is why check clears it before starting.
         */
        final AtomicReference<String> last = new AtomicReference<>();
        @Override public void onAuthenticatorDeleted(String id) {}
        @Override public void onCheckPendingAuthenticationFinished(String id, boolean pending) { last.set("check " + id + " " + pending); }
        @Override public void onCheckRequestError(String id, String error) { last.set("error " + id); }
        @Override public void onSendConfirmationError(String id, String error) { last.set("send error " + id); }
        @Override public void onSendConfirmationFinished(String id, int result, String text) { last.set("sent " + id + " " + text); }
    }

    @Before
    public void setUp() {
        // Static clock reset, since one test here fixes it.
        Totp.clock = Clock.systemUTC();
        sdk.setExtStorage(new SdkProxyTest.MemoryStorage());
        sdk.setAesKey(SdkProxyTest.KEY1);
        sdk.setClearHttpAllowed(true);
        // Port 0 lets the server take any free port; tests reach it through getUrl and the QR and
        // login-link helpers.
        server = new AuthServer(0).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits (bounded) while the main looper starts the SDK's connections; callbacks come on IO threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds; each round runs the main looper's queued
        // tasks, which Robolectric otherwise leaves waiting, so the SDK's connections can start.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Fails the test if the condition never held within the bound.
        assertTrue(done.getAsBoolean());
    }

    /** "ok <authenticator id>" or "error <info>". */
    static String enroll(Consumer<EnrollResultHandler> start) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        start.accept(new EnrollResultHandler() {
            // The "ok " prefix is three characters, so substring(3) in the callers gives the
            // authenticator id.
            @Override public void onEnrollCompleted(String name) { result.set("ok " + name); }
            @Override public void onEnrollError(String name, String info) { result.set("error " + info); }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    String enrollByQr(String user) throws InterruptedException {
        String result = enroll(h -> sdk.doEnrollWithHandler(server.oobQr(user), h));
        assertTrue(result, result.startsWith("ok "));
        return result.substring(3);
    }

    String check(Events events) throws InterruptedException {
        // Cleared first, or an event from an earlier step would end the wait at once.
        events.last.set(null);
        sdk.checkPendingAuthenticationWithHandler(1000, events);
        waitFor(() -> events.last.get() != null);
        return events.last.get();
    }

    @Test
    public void enrollByLoginChecksThePassword() throws Exception {
        AuthServer.LoginLink link = server.addUser("alice", "pass");

        // A wrong password ends in onEnrollError with the server's message and stores nothing, so
        // the id list stays "".
        assertEquals("error Wrong user name, password or login link",
                enroll(h -> sdk.doEnrollWithHandler("alice", "wrong", link.getU(), link.getT(), link.getC(), h)));
        assertEquals("", sdk.getAuthenticatorIdsOrderBy(false));

        String id = enroll(h -> sdk.doEnrollWithHandler("alice", "pass", link.getU(), link.getT(), link.getC(), h)).substring(3);
        Authenticator authenticator = sdk.getAuthenticatorBy(id);
        assertEquals(2, authenticator.getMode());
        assertEquals("alice", authenticator.getUserName());
        // The server keeps the device id as bytes; Array2Hex renders them as hex to compare with
        // the SDK's string.
        assertEquals(authenticator.getDeviceId(), Util.INSTANCE.Array2Hex(server.getAuthenticators().get(0).getDeviceId(), false));
    }

    @Test
    public void enrollByOathQrMakesALocalTotpAuthenticator() throws Exception {
        String result = enroll(h -> sdk.doEnrollWithHandler("{\"Secret\":\"" + SdkProxyTest.RFC_SECRET
                + "\",\"Len\":8,\"Step\":30,\"HideIfRooted\":1}", h));
        // Fixed only after enrolling, so enrollment ran at real time; the code then matches the
        // RFC 6238 value also checked in SdkProxyTest.
        Totp.clock = Clock.fixed(Instant.ofEpochSecond(20000000000L), ZoneOffset.UTC);

        Authenticator authenticator = sdk.getAuthenticatorBy(result.substring(3));
        assertEquals(1, authenticator.getMode());
        assertEquals("65353130", authenticator.getTotp());
        // HideIfRooted 1 in the QR JSON reaches the merged policy.
        assertTrue(sdk.getPolicy().shouldHideTotpIfRooted());
        assertTrue(enroll(h -> sdk.doEnrollWithHandler("not a QR code", h)).startsWith("error "));
    }

    @Test
    public void enrollByOobQrFetchesTheSecretOnce() throws Exception {
        String qr = server.oobQr("bob");
        String id = enroll(h -> sdk.doEnrollWithHandler(qr, h)).substring(3);

        assertEquals(2, sdk.getAuthenticatorBy(id).getMode());
        assertEquals("bob", sdk.getAuthenticatorBy(id).getUserName());
        // The QR code's path is used up
        assertTrue(enroll(h -> sdk.doEnrollWithHandler(qr, h)).startsWith("error "));
    }

    @Test
    public void pendingRequestIsAccepted() throws Exception {
        String id = enrollByQr("carol");
        // The push id is passed Base64-encoded; the server receives the decoded bytes, as checked
        // below.
        sdk.setPushId(Base64.getEncoder().encodeToString("push token".getBytes(StandardCharsets.UTF_8)));
        AuthServer.Request request = server.addRequest("carol", "Mail login");
        Events events = new Events();

        // The event reads "check <context id> true", so its second word is the context id of the
        // pending request.
        String ctxId = check(events).split(" ")[1];
        assertEquals("check " + ctxId + " true", events.last.get());
        // Checked again while the salt is fresh: answered from it
        assertTrue(check(new Events()).endsWith(" true"));
        assertEquals(id, sdk.getAuthenticatorIdFromContextId(ctxId));
        assertArrayEquals("push token".getBytes(StandardCharsets.UTF_8), server.getAuthenticators().get(0).getPushId());
        assertEquals("Mail login", sdk.getAuthenticatorBy(id).getEventName());

        events.last.set(null);
        // sendConfirmation returns at once; its outcome arrives later through
        // onSendConfirmationFinished, hence the wait.
        assertTrue(sdk.sendConfirmation(ctxId, true, null));
        waitFor(() -> events.last.get() != null);
        assertEquals("sent " + ctxId + " Accepted", events.last.get());
        assertEquals(Boolean.TRUE, request.getAccepted());
        HistoryRecord record = sdk.getHistoryRecordBy(sdk.getHistoryRecordIdsOrderBy(false));
        assertEquals(id, record.getAuthenticatorId());
        assertEquals("Mail login", record.getEventName());
        assertEquals(Boolean.TRUE, record.getAccepted());
        // Answered: nothing is pending any more
        assertTrue(check(new Events()).endsWith(" false"));
    }

    @Test
    public void unreachableServerGivesCheckRequestError() throws Exception {
        int port;
        // Binding port 0 and then closing the socket gives a port that was free and now has no
        // listener, so connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String id = sdk.createAuthenticator("00112233445566778899aabbccddeeff", "http://127.0.0.1:" + port,
                SdkProxyTest.RFC_SECRET, "013bbd2b349a4fe8bee6ab31", 30, 6, "p", 7, "Oob").getId();

        String reported = check(new Events());
        // The id reported with the error ends with ":" and the authenticator id, so the failure
        // can be traced to that authenticator.
        assertTrue(reported, reported.startsWith("error ") && reported.endsWith(":" + id));
    }

    @Test
    public void authenticatorUnknownToTheServerIsMarkedRemoved() throws Exception {
        // A version 6 template, upgraded on the first check; every salt reply lacks policy data
        String id = sdk.createAuthenticator("00112233445566778899aabbccddeeff", server.getUrl(),
                SdkProxyTest.RFC_SECRET, "013bbd2b349a4fe8bee6ab31", 30, 6, "p", 6, "Oob").getId();

        for (int i = 0; i < 5; i++) {
            // Every check reports no pending request for this authenticator.
            assertTrue(check(new Events()).endsWith(":" + id + " false"));
        }
        assertTrue(sdk.getAuthenticatorBy(id).isRemovedOnServer());
    }

    @Test
    public void changedServerPolicyReachesGetPolicy() throws Exception {
        enrollByQr("dave");
        check(new Events());
        // Waited for rather than read once, since the check's event alone does not show that the
        // policy was stored.
        waitFor(() -> sdk.getPolicy().getUpdated() == 1.0);
        assertFalse(sdk.getPolicy().isPinRequired());

        // Stamp 2.0 is newer than the 1.0 held, so the policy is taken; the test checks only its
        // PIN requirement and minimum length 6.
        server.setPolicy("dave", new PolicyOptions(2.0, true, false, false, false, 6, false, null, false));
        check(new Events());
        waitFor(() -> sdk.getPolicy().getMinPinLength() == 6);
        assertTrue(sdk.getPolicy().isPinRequired());
    }
}
