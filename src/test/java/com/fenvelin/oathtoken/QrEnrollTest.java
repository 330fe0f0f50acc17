/*
 * Robolectric tests of QR enrollment through the real screens. setUp walks start-up through the
 * PIN screen to MainActivity. open picks the drawer's QR item with the camera permission granted
 * or denied, scan feeds a synthetic frame to the camera's preview callback, and returned hands the
 * result back to the main list. The tests cover OATH and OOB codes, frames without a code, an
 * invalid code, a refused camera and the choice of preview size.
 */
package com.fenvelin.oathtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norberen.aucoresdk.Authenticator;
import com.norberen.aucoresdk.SdkProxy;
import com.norberen.authserver.AuthServer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AuthBaseActivity;
import unnamed.CryptoPrefs;
import unnamed.PinEnabledEditor;
import unnamed.RootConstants;

/** Enroll by QR code: from the main screen, camera frames through EnrollActivity, the ML Kit stand-in and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class QrEnrollTest {
    /**
     * The SDK singleton; its authenticators outlive each test's app.
     */
    final SdkProxy sdk = SdkProxy.getInstance();
    MyApp app;
    MainActivity main;

    /** A start after the first (agreement accepted, PIN set), unlocked: the main screen. */
    @Before
    public void setUp() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // The static last-activity time and go-back flag are reset, so an earlier test cannot lock
        // or redirect this one.
        AuthBaseActivity.lastActivityTime = 0;
        AuthBaseActivity.shouldGoBack = false;
        // Marks the agreement as accepted, so start-up goes straight to the PIN screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("appeula", true).apply();
        app.pinStore.setPin("1234");
        CryptoPrefs.instance.edit(new PinEnabledEditor(true));
        // StartTest.next follows the launch to the next started activity of the given type.
        PincodeActivity pincode = StartTest.next(StartRunner.launch(), PincodeActivity.class).get();
        // Typing the PIN that was set unlocks the app and leads to the main screen.
        pincode.pinInput.setText("1234");
        main = StartTest.next(pincode, MainActivity.class).get();
    }

    /** A 640x480 NV21 camera frame: the QR code of text (none for null) on white, UV = 128. */
    static byte[] frame(String text) throws Exception {
        int w = 640, h = 480;
        // NV21 holds a full-size Y plane followed by interleaved chroma at a quarter of that size:
        // 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Filling with 128 gives neutral chroma; the loop below overwrites only the first 307200
        // bytes, the Y plane.
        Arrays.fill(nv21, (byte) 128);
        BitMatrix qr = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The 400x400 code is centred: x runs from 120 to 519 because (640-400)/2 = 120,
                // and y from 40 to 439 because (480-400)/2 = 40.
                boolean dark = qr != null && x >= 120 && x < 520 && y >= 40 && y < 440 && qr.get(x - 120, y - 40);
                // Dark modules get luma 0; everything else gets 255.
                nv21[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    /** "Add by QR" in the main screen's drawer, with the camera allowed or refused. */
    EnrollActivity open(boolean cameraAllowed) {
        if (cameraAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        }
        // Selecting the menu item starts EnrollActivity the same way a tap would.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(com.netiq.oathtoken.R.id.action_enroll_qr));
        return StartTest.next(main, EnrollActivity.class).get();
    }

    /** Shows the frame to the camera preview; waits until it is scanned and handled. */
    static void scan(EnrollActivity activity, String text, BooleanSupplier handled) throws Exception {
        // Delivers the frame as though the camera had produced it.
        shadowOf(activity.camera).invokePreviewCallback(frame(text));
        StartTest.waitFor(handled);
    }

    /** The enroll screen's result goes back to the main screen. */
    Authenticator returned(EnrollActivity activity) {
        // The size is read first, so the wait below can tell when one more authenticator has
        // arrived.
        int before = main.authenticatorsFragment.authenticators.size();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Simulates the main screen receiving the enroll screen's result.
        shadowOf(main).receiveResult(new Intent(main, EnrollActivity.class), Activity.RESULT_OK, null);
        StartTest.waitFor(() -> main.authenticatorsFragment.authenticators.size() == before + 1);
        // The view model's progress value is used as the new authenticator's id.
        return sdk.getAuthenticatorBy(activity.viewModel.progress.getValue());
    }

    /** On a rooted device (a root manager installed) the list hides the code of one enrolled with HideIfRooted. */
    @Test
    public void oathQrCodeEnrollsTotpAuthenticatorShownInTheList() throws Exception {
        // Installing a package from RootConstants.ROOT_PACKAGES makes the device count as rooted.
        PackageInfo rootManager = new PackageInfo();
        rootManager.packageName = RootConstants.ROOT_PACKAGES[0];
        shadowOf(app.getPackageManager()).installPackage(rootManager);
        // Round 0 enrolls with HideIfRooted 0 and round 1 with 1; the last digit of Secret follows
        // the round, so the two authenticators differ.
        for (int hide = 0; hide <= 1; hide++) {
            EnrollActivity activity = open(true);
            scan(activity, "{\"Secret\":\"313233343536373839303132333435363738393" + hide + "\",\"Len\":6,\"Step\":30,\"HideIfRooted\":" + hide + "}",
                    activity::isFinishing);
            Authenticator authenticator = returned(activity);
            // Mode 1 here, compared with mode 2 for the server-enrolled authenticator in the next
            // test.
            assertEquals(1, authenticator.getMode());
            String code = authenticator.getTotp();
            // Len 6 in the QR code gives exactly six digits.
            assertTrue(code, code.matches("\\d{6}"));
            // Only round 0's code is listed; round 1's code is hidden on this rooted device.
            assertEquals(hide == 0, StartTest.shows(main, code));
        }
        // The rooted notice is shown in the list.
        assertTrue(StartTest.shows(main, app.getString(com.netiq.oathtoken.R.string.rooted)));
    }

    @Test
    public void oobQrCodeEnrollsAgainstServer() throws Exception {
        AuthServer server = new AuthServer(0).start();
        try {
            // Set before scanning, because the enrollment contacts the test server.
            sdk.setClearHttpAllowed(true);
            EnrollActivity activity = open(true);
            scan(activity, server.oobQr("bob"), activity::isFinishing);
            Authenticator authenticator = returned(activity);
            assertEquals(2, authenticator.getMode());
            assertEquals("bob", authenticator.getUserName());
            // The server recorded exactly one enrollment.
            assertEquals(1, server.getAuthenticators().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void frameWithoutCodeKeepsScanningUntilIdleTimeout() throws Exception {
        EnrollActivity activity = open(true);
        // A frame with no code finds nothing, so the wait lasts only until frameInProgress clears.
        scan(activity, null, () -> !activity.frameInProgress);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.camera);
        activity.flipButton.performClick();
        // One flip sets the orientation to 1.
        assertEquals(1, activity.orientation);
        // idle for 30 seconds: the screen closes with 0
        activity.idleSince = System.currentTimeMillis() - 30001;
        // Advancing two seconds lets delayed main-thread work run against the aged idle time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void enrollmentErrorShowsDialogAndClosesWith0() throws Exception {
        EnrollActivity activity = open(true);
        scan(activity, "not an enrollment", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the dialog's button run.
        StartTest.idle();
        assertTrue(activity.isFinishing());
        // 0 is the value of Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void cameraRefusedAtOnceOpensDescription() {
        EnrollActivity activity = open(false);
        // Opening the screen without the permission first requests the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial comes back under request code 300.
        activity.onRequestPermissionsResult(300, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermDescriptionActivity.class.getName(), next.intent.getComponent().getClassName());
        // The description screen is started for a result under request code 105.
        assertEquals(105, next.requestCode);
    }

    /** A camera whose sizes all lie below the preview's pixel floor: the preview takes one it supports. */
    @Test
    public void previewTakesASizeTheCameraSupports() {
        EnrollActivity activity = open(true);
        Surface surface = new Surface(new SurfaceTexture(0));
        // The proxy answers getSurface with the real surface and returns null for every other
        // method.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : null);
        // Reports a 1080x1920 portrait surface.
        activity.cameraPreview.surfaceChanged(holder, 0, 1080, 1920);
        Camera.Parameters parameters = activity.camera.getParameters();
        // Whichever size the preview chose must be in the camera's supported list.
        assertTrue(parameters.getSupportedPreviewSizes().contains(parameters.getPreviewSize()));
    }
}
