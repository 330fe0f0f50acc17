package com.fenvelin.oathtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netiq.oathtoken.R;
import com.norberen.aucoresdk.Authenticator;
import com.norberen.aucoresdk.SdkProxy;
import com.norberen.authserver.AuthServer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Enroll by QR code: camera frames through EnrollActivity, the ML Kit stand-in and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class QrEnrollTest {
    final SdkProxy sdk = SdkProxy.getInstance();

    /** A 640x480 NV21 camera frame: the QR code of text (none for null) on white, UV = 128. */
    static byte[] frame(String text) throws Exception {
        int w = 640, h = 480;
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        BitMatrix qr = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean dark = qr != null && x >= 120 && x < 520 && y >= 40 && y < 440 && qr.get(x - 120, y - 40);
                nv21[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    /** Waits (bounded) for the scanner's worker and the SDK's threads, running the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static EnrollActivity open(boolean cameraAllowed) {
        Application app = RuntimeEnvironment.getApplication();
        if (cameraAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        }
        ActivityController<EnrollActivity> controller = Robolectric.buildActivity(EnrollActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    /** Shows the frame to the camera preview; waits until it is scanned and handled. */
    static void scan(EnrollActivity activity, String text, BooleanSupplier handled) throws Exception {
        shadowOf(activity.camera).invokePreviewCallback(frame(text));
        waitFor(handled);
    }

    @Test
    public void oathQrCodeEnrollsTotpAuthenticator() throws Exception {
        EnrollActivity activity = open(true);
        scan(activity, "{\"Secret\":\"3132333435363738393031323334353637383930\",\"Len\":6,\"Step\":30,\"HideIfRooted\":0}",
                activity::isFinishing);
        assertEquals(-1, shadowOf(activity).getResultCode());
        Authenticator authenticator = sdk.getAuthenticatorBy(activity.viewModel.progress.getValue());
        assertEquals(1, authenticator.getMode());
        assertEquals(6, authenticator.getTotp().length());
    }

    @Test
    public void oobQrCodeEnrollsAgainstServer() throws Exception {
        AuthServer server = new AuthServer(0).start();
        try {
            sdk.setClearHttpAllowed(true);
            EnrollActivity activity = open(true);
            scan(activity, server.oobQr("bob"), activity::isFinishing);
            assertEquals(-1, shadowOf(activity).getResultCode());
            Authenticator authenticator = sdk.getAuthenticatorBy(activity.viewModel.progress.getValue());
            assertEquals(2, authenticator.getMode());
            assertEquals("bob", authenticator.getUserName());
            assertEquals(1, server.getAuthenticators().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void frameWithoutCodeKeepsScanning() throws Exception {
        EnrollActivity activity = open(true);
        scan(activity, null, () -> !activity.frameInProgress);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.camera);
        activity.flipButton.performClick();
        assertEquals(1, activity.orientation);
    }

    @Test
    public void enrollmentErrorShowsDialogAndClosesWith0() throws Exception {
        EnrollActivity activity = open(true);
        scan(activity, "not an enrollment", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void cameraRefusedAtOnceOpensDescription() {
        EnrollActivity activity = open(false);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(300, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermDescriptionActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(105, next.requestCode);
    }
}
