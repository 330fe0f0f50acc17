/*
 * Exercises the screens reached from the unlocked main screen: login-link enrollment, deleting an
 * authenticator from its settings, the history page, changing the PIN, the about page and the
 * permission explanation. main() follows the start path (agreement accepted, PIN set, launcher,
 * PIN entry) and returns the main screen's controller. open, text and dialog are shared lookups
 * that ScreensMenuTest also uses. Each step that depends on background work or on another activity
 * is awaited with StartTest.waitFor or next, which idle the main looper between checks.
 */
package com.fenvelin.oathtoken;

import static com.fenvelin.oathtoken.StartTest.click;
import static com.fenvelin.oathtoken.StartTest.enter;
import static com.fenvelin.oathtoken.StartTest.next;
import static com.fenvelin.oathtoken.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.norberen.aucoresdk.IPolicy;
import com.norberen.aucoresdk.Policy;
import com.norberen.aucoresdk.SdkProxy;
import com.norberen.authserver.AuthServer;
import com.netiq.oathtoken.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import unnamed.AuthBaseActivity;
import unnamed.CryptoPrefs;
import unnamed.HistoryFragment;
import unnamed.PinEnabledEditor;

/** The secondary screens, reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    MyApp app;
    SdkProxy sdk = SdkProxy.getInstance();

    @Before
    public void setUp() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // These lock-timeout fields are static, so they are reset before each test and values from
        // an earlier test do not carry over.
        AuthBaseActivity.lastActivityTime = 0;
        AuthBaseActivity.shouldGoBack = false;
    }

    /** A later start with the PIN, unlocked: the main screen. */
    ActivityController<MainActivity> main(String pin) throws Exception {
        // The agreement flag makes the launcher skip the license dialog; apply updates the
        // in-memory preferences at once, before the launch reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("appeula", true).apply();
        app.pinStore.setPin(pin);
        CryptoPrefs.instance.edit(new PinEnabledEditor(true));
        // PincodeActivity moves on as soon as the PIN text is set, so enter presses no button
        // here.
        PincodeActivity pincode = next(StartRunner.launch(), PincodeActivity.class).get();
        enter(pincode, pin);
        return next(pincode, MainActivity.class);
    }

    static <T extends Activity> T open(MainActivity main, int action, Class<T> screen) {
        // Calls the drawer's selection handler directly instead of opening the drawer, then builds
        // the screen it started.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(action));
        return next(main, screen).get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // Waits until a dialog is both created and showing, since dialogs can appear only after
        // background work.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void enrollByLoginLinkRetriesAfterAWrongPasswordAndListsTheNewAuthenticator() throws Exception {
        AuthServer server = new AuthServer(0).start();
        AuthServer.LoginLink link = server.addUser("alice", "pass");
        MainActivity main = main("1234").get();
        sdk.setClearHttpAllowed(true); // the stand-in server's plain HTTP (a debug build's switch)
        // The u, t and c values from the server's login link go as a JSON string into the extra
        // the login screen reads.
        String params = new JSONObject().put("u", link.getU()).put("t", link.getT()).put("c", link.getC()).toString();
        main.startActivityForResult(new Intent(main, LoginActivity.class).putExtra(app.getPackageName() + ".login_link", params), 0);
        LoginActivity login = next(main, LoginActivity.class).get();
        login.user.setText("alice");
        login.password.setText("wrong");
        login.loginButton.performClick();
        // Wrong credentials show an error dialog, matched by its text view line from
        // StartRunner.screen.
        waitFor(() -> StartRunner.screen(login).contains("MaterialTextView: Wrong user name, password or login link"));
        click(DialogInterface.BUTTON_POSITIVE);
        // Confirming the error clears the password field for a retry.
        assertEquals("", login.password.getText().toString());

        login.password.setText("pass");
        login.loginButton.performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The result is handed to the main screen by hand; the main screen then reloads and lists
        // the new authenticator.
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> main.authenticatorsFragment.authenticators.size() == 1);
        assertEquals("alice", main.authenticatorsFragment.authenticators.get(0).getUserName());
        server.stop();
    }

    @Test
    public void deletingAnAuthenticatorFromItsSettingsRemovesItFromTheList() throws Exception {
        ActivityController<MainActivity> main = main("1234");
        // Saved through the SDK outside the app's screens, so refreshContent is needed for the
        // list to pick it up.
        sdk.createAuthenticator("00112233445566778899aabbccddeeff", "https://127.0.0.1/aa",
                "3132333435363738393031323334353637383930", "", 30, 6, "project", 4, "Totp").saveOrUpdate();
        main.get().authenticatorsFragment.refreshContent();
        waitFor(() -> main.get().authenticatorsFragment.authenticators.size() == 1);

        // Invokes the long-press listener directly for position 0, with null views, which opens
        // the settings of the first authenticator.
        main.get().authenticatorsFragment.listView.getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        TemplateSettingsActivity settings = next(main.get(), TemplateSettingsActivity.class).get();
        settings.findViewById(R.id.delete_button).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(settings::isFinishing);
        // The SDK holds no ids after deletion, and pausing and resuming the main screen makes its
        // list reload as empty.
        assertEquals("", sdk.getAuthenticatorIdsOrderBy(false));
        main.pause().resume();
        waitFor(() -> main.get().authenticatorsFragment.authenticators.isEmpty());
    }

    @Test
    public void historyPageListsAnAnsweredRequest() throws Exception {
        MainActivity main = main("1234").get();
        // A stored, accepted history record; the page renders it as "user from address: event",
        // then a line starting "Accepted ".
        sdk.createHistoryRecordAndSave("auth-1", "https://127.0.0.1/aa", "alice", "10.1.2.3", "Mail login",
                "tenant", "hint", "endpoint", "info", 1700000000000L, true);
        HistoryFragment page = new HistoryFragment();
        main.showFragment(page);
        // The adapter is only set once the page has loaded its records, so both the adapter and
        // its count are polled.
        waitFor(() -> page.adapter != null && page.adapter.getCount() == 1);
        assertTrue(page.adapter.getItem(0), page.adapter.getItem(0).startsWith("alice from 10.1.2.3: Mail login\nAccepted "));
    }

    @Test
    public void changedPinUnlocksTheNextStart() throws Exception {
        MainActivity main = main("1234").get();
        PincodeManageActivity manage = open(main, R.id.action_change_pin, PincodeManageActivity.class);
        // The new PIN is typed twice, as the entry and then its confirmation; each enter presses
        // OK.
        enter(manage, "5678");
        enter(manage, "5678");
        waitFor(manage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());

        // The old PIN no longer verifies, and a fresh launch unlocks with the new one.
        assertFalse(app.pinStore.verify("1234"));
        PincodeActivity pincode = next(StartRunner.launch(), PincodeActivity.class).get();
        enter(pincode, "5678");
        next(pincode, MainActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndThePolicyImage() throws Exception {
        // A 30x20 PNG serves as the policy image; its width of 30 is what tells it apart on the
        // about screen.
        Bitmap image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A dynamic proxy answers ShouldUseImage with true, GetImgAbout with the PNG bytes and
        // every other call with null, so Policy sees only an about image.
        app.policy = new Policy((IPolicy) Proxy.newProxyInstance(IPolicy.class.getClassLoader(), new Class[]{IPolicy.class},
                (p, m, a) -> m.getName().equals("ShouldUseImage") ? Boolean.TRUE : m.getName().equals("GetImgAbout") ? png.toByteArray() : null));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", text(about, R.id.tvAboutVersion));
        assertEquals("1", text(about, R.id.tvAboutVersionCode));
        Bitmap shown = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.ivLogo)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());

        app.policy = SdkProxy.getInstance().getPolicy(); // no authenticator gives an image
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Without the policy image, the logo shows a drawable whose width is not 30.
        assertNotEquals(30, ((BitmapDrawable) ((ImageView) about.findViewById(R.id.ivLogo)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void permissionDescriptionGoesToSettingsAndBackOrCancels() {
        ActivityController<PermDescriptionActivity> perm = Robolectric.buildActivity(PermDescriptionActivity.class).setup();
        perm.get().findViewById(R.id.btnOk).performClick();
        // OK sends the user to the app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(perm.get()).getNextStartedActivity().getAction());
        // Coming back through pause and resume makes the screen set result code 101.
        perm.pause().resume();
        assertEquals(101, shadowOf(perm.get()).getResultCode());

        PermDescriptionActivity cancel = Robolectric.buildActivity(PermDescriptionActivity.class).setup().get();
        // Cancel finishes the screen with RESULT_CANCELED.
        cancel.findViewById(R.id.btnCancel).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
    }
}
