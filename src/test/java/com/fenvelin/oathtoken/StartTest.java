/*
 * Follows the start path from the launcher to the main screen and holds helpers the other tests
 * share. launch comes from StartRunner. next waits for a screen to start the following one and
 * builds it as the system would. waitFor polls a condition while idling the main looper, enter and
 * click play a user typing a PIN or pressing a dialog button, and acceptedWithPin and unlocked
 * prepare a later start. The tests cover the first start with license and PIN setup, declining the
 * license, counting wrong PINs, relocking after time in the background, and fingerprint
 * enrollment.
 */
package com.fenvelin.oathtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.norberen.aucoresdk.Authenticator;
import com.norberen.aucoresdk.SdkProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import unnamed.AuthBaseActivity;
import unnamed.CryptoPrefs;
import unnamed.PinBaseActivity;
import unnamed.PinEnabledEditor;

/** The way from the launcher to the main screen, as a user goes it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    MyApp app;

    @Before
    public void setUp() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // The lock-timeout fields are static and outlive one test, so each test begins with them
        // cleared.
        AuthBaseActivity.lastActivityTime = 0;
        AuthBaseActivity.shouldGoBack = false;
    }

    static void idle() {
        // Runs every task due on the main looper now, since Robolectric's paused looper does not
        // run them by itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) {
        // Each round idles the main looper and sleeps 10 ms so background threads can progress;
        // 1000 rounds give about 10 s before the assertion fails. A condition that is already true
        // returns without idling.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("waited 10 s", i < 1000);
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The screen the given one starts next (after background work), built as the system does. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        // Polls for the intent the screen started, which may only appear after background work.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Without this call the left screen's pause handling would never run, because only the new
        // screen is built here.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from); // as the system pauses the screen left
        // setup takes the new screen through create, start and resume with the intent that was
        // started.
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        idle();
        return controller;
    }

    /**
     * Presses a button on the latest dialog; the cast only holds for androidx AlertDialogs.
     */
    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The button's handler may post work, and idling runs it before the caller checks.
        idle();
    }

    static void enter(PinBaseActivity screen, String pin) {
        screen.pinInput.setText(pin);
        // Only the PIN-management screen waits for its OK button; PincodeActivity reacts to the
        // text alone.
        if (screen instanceof PincodeManageActivity) {
            screen.findViewById(com.netiq.oathtoken.R.id.button_pin_ok).performClick();
        }
    }

    /** A start after the first: the agreement was accepted and a PIN set. */
    static void acceptedWithPin(String pin) throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // "appeula" set to true is read at launch to skip the agreement dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("appeula", true).apply();
        app.pinStore.setPin(pin);
        // Turns PIN protection on, so the launcher goes to PincodeActivity.
        CryptoPrefs.instance.edit(new PinEnabledEditor(true));
    }

    /** A later start up to the main screen: launcher, PIN unlock. */
    static ActivityController<MainActivity> unlocked(String pin) throws Exception {
        acceptedWithPin(pin);
        PincodeActivity pincode = next(StartRunner.launch(), PincodeActivity.class).get();
        enter(pincode, pin);
        return next(pincode, MainActivity.class);
    }

    static boolean shows(Activity screen, String text) {
        // StartRunner.screen lines read "ViewClass: text", so matching on the ending ": " + text
        // needs the whole view text; "Work account" would not match a view showing "My Work
        // account".
        return StartRunner.screen(screen).stream().anyMatch(line -> line.endsWith(": " + text));
    }

    @Test
    public void firstStartShowsAgreementThenPinSetupThenCodes() {
        Activity root = StartRunner.launch();
        assertTrue(shows(root, "License Agreement"));
        // Accepting the agreement stores "appeula" as true.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("appeula", false));

        PincodeManageActivity manage = next(root, PincodeManageActivity.class).get();
        // A two-digit PIN is rejected as too short.
        enter(manage, "12");
        assertEquals("The PIN is too short", manage.pinError.getText().toString());
        enter(manage, "1234");
        // 1235 as the confirmation of 1234 fails, and the next two entries are then taken again as
        // the PIN and its confirmation.
        enter(manage, "1235");
        assertEquals("The PINs do not match", manage.pinError.getText().toString());
        enter(manage, "1234");
        enter(manage, "1234");
        // The next screen is caught but not yet built, so an authenticator can be saved first and
        // listed when the main screen loads.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(manage).getNextStartedActivity()) != null);
        assertTrue(app.pinStore.verify("1234"));

        // an authenticator, made through the SDK once the app's data is open
        Authenticator authenticator = SdkProxy.getInstance().createAuthenticator("00112233445566778899aabbccddeeff",
                "https://127.0.0.1/aa", "3132333435363738393031323334353637383930", "", 30, 6, "project", 4, "Totp");
        authenticator.setInfo("Work account\tfrom test");
        authenticator.saveOrUpdate();

        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        // The list is filled in the background, so its size is polled.
        waitFor(() -> main.authenticatorsFragment.authenticators.size() == 1);
        assertTrue(shows(main, "Work account"));
        String code = SdkProxy.getInstance().getAuthenticatorBy(authenticator.getId()).getTotp();
        // The displayed code must be the SDK's current six-digit TOTP for that authenticator.
        assertTrue(code, code.matches("\\d{6}") && shows(main, code));
    }

    @Test
    public void decliningTheAgreementQuits() {
        Activity root = StartRunner.launch();
        // The first decline leads to a second dialog; only declining that one quits, without
        // storing acceptance or starting a screen.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shows(root, "License Agreement and Privacy Policy"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(root.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("appeula", false));
        assertEquals(null, shadowOf(root).getNextStartedActivity());
    }

    @Test
    public void laterStartAsksForPinAndCountsWrongOnes() throws Exception {
        acceptedWithPin("1234");
        PincodeActivity pincode = next(StartRunner.launch(), PincodeActivity.class).get();
        // A wrong PIN shows the running count and stores it in CryptoPrefs; the right PIN resets
        // it to zero.
        enter(pincode, "999999");
        assertTrue(shows(pincode, "Wrong PIN (1 wrong entries)"));
        assertEquals(1, CryptoPrefs.instance.getInt(CryptoPrefs.PrefKeys.PIN_ERROR_COUNTER.getKey(), 0));
        enter(pincode, "1234");
        assertNotNull(next(pincode, MainActivity.class).get());
        assertEquals(0, CryptoPrefs.instance.getInt(CryptoPrefs.PrefKeys.PIN_ERROR_COUNTER.getKey(), 0));
    }

    @Test
    public void returningAfterTheTimeoutAsksForThePinAgain() throws Exception {
        ActivityController<MainActivity> main = unlocked("1234");
        main.pause().stop();
        AuthBaseActivity.lastActivityTime = System.currentTimeMillis() - 5000; // five seconds in the background
        // Coming back after the time in the background makes the main screen ask for the PIN.
        main.restart().start().resume();
        ActivityController<PincodeActivity> pincode = next(main.get(), PincodeActivity.class);
        enter(pincode.get(), "1234");
        // Here PincodeActivity returns RESULT_OK to the waiting main screen instead of starting a
        // new one.
        assertTrue(pincode.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pincode.get()).getResultCode());
    }

    /** Fingerprint login on, nothing enrolled: enrollment opens once, and backing out of it does not reopen it. */
    @Test
    public void fingerprintLoginWithNothingEnrolledOpensEnrollmentOnce() throws Exception {
        acceptedWithPin("1234");
        app.setAppKeyEnabled(true);
        // The shadow of the system BiometricManager lets the test set the answer it gives.
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED); // the status it answers
        ActivityController<PincodeActivity> pincode = next(StartRunner.launch(), PincodeActivity.class);
        // With nothing enrolled, the PIN screen starts biometric enrollment as soon as it
        // launches.
        Intent enroll = shadowOf(pincode.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, enroll.getAction());
        // The cancel result arrives between pause and resume, in the order the system uses when
        // returning from another screen.
        pincode.pause();
        shadowOf(pincode.get()).receiveResult(enroll, Activity.RESULT_CANCELED, null);
        pincode.resume();
        idle();
        // After the cancel, no second enrollment request is started.
        assertNull(shadowOf(pincode.get()).getNextStartedActivity());
    }
}
