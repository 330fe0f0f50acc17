/*
 * Base for the app's screens that enforces PIN or fingerprint verification and unwinds the
 * activity stack. onStart reads the static lastActivityTime, which is stamped on pause, start and
 * permission results, and launches PincodeActivity after a gap of more than 3000 ms. Result code
 * 100 travels up the stack through finishWithResult, onActivityResult and the static shouldGoBack
 * flag until RootActivity clears it. PIN screens are opened through launchIntent, which either
 * clears the task or waits for a result.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvelin.oathtoken.MyApp;
import com.fenvelin.oathtoken.PincodeActivity;
import com.fenvelin.oathtoken.PincodeManageActivity;
import com.fenvelin.oathtoken.ResultActivity;
import com.fenvelin.oathtoken.RootActivity;
import com.norberen.aucoresdk.SdkProxy;
import com.netiq.oathtoken.R;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AuthBaseActivity extends AppCompatActivity {
    public static final ConcurrentLinkedQueue<Exception> pendingErrors = new ConcurrentLinkedQueue<>();
    public static boolean authenticated = false;
    /**
     * Shared by all instances. It is raised when any activity finishes with 100, and while it
     * holds, each non-root activity finishes as soon as it resumes.
     */
    public static boolean shouldGoBack = false;
    /**
     * Milliseconds since the epoch, shared by all screens. It starts at 0, so the first onStart
     * sees a gap far over 3000 ms. The value 1 is a marker that onPause leaves in place and
     * onStart treats like an expired gap.
     */
    public static long lastActivityTime = 0;
    public Menu optionsMenu;
    public Handler handler;
    /**
     * Posted 300 ms after each resume and removed on pause, so it runs only if the activity stays
     * resumed that long.
     */
    public Runnable timeoutRunnable = new TimeoutTask(this);
    /**
     * When true, onActivityResult passes any child result code straight on through
     * finishWithResult.
     */
    public boolean resultPending = false;

    /**
     * Setting true also edits CryptoPrefs with a PinErrorCounterEditor built with 0; setting false
     * writes nothing.
     */
    public static void setAuthenticated(boolean val) {
        AuthBaseActivity.authenticated = val;

        if (authenticated) {
            CryptoPrefs.instance.edit(new PinErrorCounterEditor(0));
        }
    }

    public void checkAuthAsync(boolean fresh, boolean fix, AuthBaseActivity activity) {
        // The check runs as the callback of MyApp.clearDataThen, which receives this activity,
        // fresh and the target activity.
        MyApp.instance.clearDataThen(new AuthCheckCallback(this, fresh, activity));
    }

    /*
     *  start top-level activities
     */

    public void startPinCheck(boolean goBack, boolean newTask) {
        Boolean pinSet = MyApp.instance.pinStore.isPinSet();
        // A set PIN counts only when PIN use is enabled. Fingerprint or a required biometric login
        // forces verification on its own.
        boolean needsVerification = MyApp.instance.isFingerprintEnabled() || (MyApp.instance.isPinEnabled() && pinSet) || MyApp.instance.needsBiometricLogin();
        if (needsVerification) {
            Intent pinCodeIntent = new Intent(this, PincodeActivity.class);
            pinCodeIntent.putExtra(getShouldGoBackKey(), goBack);

            // Without newTask, the PIN screen is started for a result with request code 0.
            launchIntent(newTask, pinCodeIntent, 0);
        } else {
            // nothing to verify yet, go to PIN management
            startPinManage(false, true, false);
        }
    }

    public void startPinManage(boolean goBack, boolean init, boolean fresh) {
        Intent pinManageIntent = new Intent(this, PincodeManageActivity.class);
        pinManageIntent.putExtra("type", fresh ? 1 : 0);
        pinManageIntent.putExtra(getShouldGoBackKey(), goBack);

        launchIntent(init, pinManageIntent, 0);
    }

    public String getShouldGoBackKey() {
        // The key is prefixed with the package name, so for package p it is p.shouldGoBack; both
        // PIN launchers use it.
        return String.format("%s.shouldGoBack", getPackageName());
    }

    public void showResult(String result) {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra(String.format("%s.res_msg", getPackageName()), result);
        startActivityForResult(intent, 106);
    }

    public void showAdminDialog(String title, String adminName, final Runnable action) {
        // The message is the askAdmin string, a space, then the admin name; OK runs the action
        // through RunnableClickListener.
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(getString(R.string.askAdmin) + " " + adminName)
                .setPositiveButton(R.string.ok, new RunnableClickListener(action))
                .create()
                .show();
    }

    public void showMessageDialog(String title, String message, final Runnable action) {
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new RunnableClickListener(action))
                .create()
                .show();
    }

    public void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String.format("%s, requestCode: %d, resultCode: %d", getLocalClassName(), requestCode, resultCode);
        // With resultPending set, any child result, RESULT_CANCELED included, finishes this
        // activity with the same code. Otherwise only 100 propagates, which continues the unwind
        // toward RootActivity.
        if (resultPending) {
            finishWithResult(resultCode);
        } else if (resultCode == 100) {
            finishWithResult(100);
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the home button both end with an explicit RESULT_CANCELED, so the caller always
        // gets a result.
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApp app = MyApp.instance;
        if (app.resetting) {
            app.applyPolicy(SdkProxy.getInstance().getPolicy());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        String.format("%s,%d", getLocalClassName(), getTaskId());
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult(RESULT_CANCELED);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        String.format("%s,%d", getLocalClassName(), getTaskId());
        if (handler != null) {
            // Cancelling here keeps the timeout from firing while paused; onResume builds a fresh
            // Handler.
            handler.removeCallbacks(timeoutRunnable);
            handler = null;
        }
        // Stamp the pause time for onStart's gap check, but keep the marker 1 so that the next
        // start still forces verification.
        if (lastActivityTime != 1) {
            lastActivityTime = System.currentTimeMillis();
        } else {
            String.format("%s, Ask PIN was enforced", getLocalClassName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stamp is refreshed here, so the next onStart measures from this moment rather than
        // from an earlier pause.
        lastActivityTime = System.currentTimeMillis();

        String.format("Class: %s, permissions: %s, grantResults: %s",
                this.getLocalClassName(),
                Arrays.toString(permissions),
                Arrays.toString(grantResults));
    }

    public void onReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
        String.format("%s,%d", getLocalClassName(), getTaskId());
        // RootActivity ends the unwind started by result 100. Any other activity resumed while the
        // flag holds finishes at once and posts no timeout.
        if (this instanceof RootActivity) {
            shouldGoBack = false;
        } else if (shouldGoBack) {
            finish();
            return;
        }
        handler = new Handler();
        handler.postDelayed(timeoutRunnable, 300L);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The previous stamp is read before it is overwritten, because the comparison below needs
        // the old value.
        long lastTime = lastActivityTime;
        lastActivityTime = System.currentTimeMillis();

        // The root and PIN screens never start the check from their own onStart.
        boolean special = (this instanceof RootActivity) || (this instanceof PincodeActivity);
        if (special) {
            return;
        }

        if (!MyApp.instance.isPinEnabled() && !MyApp.instance.isFingerprintEnabled()) {
            return; // no need to prompt
        }

        // Example: a pause at 10000 ms and a start at 12500 ms give a gap of 2500, so no prompt; a
        // start at 14000 ms gives 4000 > 3000, so the check runs. Because the stamp is shared,
        // moving between this app's screens stays under the limit.
        if (lastTime == 1 || System.currentTimeMillis() - lastTime > 3000) {

            // enforce auth once the start-up task has opened the app's data (it sets resetting)
            if (MyApp.instance.resetting) {
                startPinCheck(true, false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        String.format("%s,%d", getLocalClassName(), getTaskId());
    }

    public abstract void onLaunchSelf(Intent intent);

    // used by descendant method to conclude result
    public void finishWithResult(int exitCode) {
        String.format("%s,%d", getLocalClassName(), getTaskId());
        if (exitCode == 100) {
            // Result 100 also raises shouldGoBack, so screens below finish on resume even when
            // they have no resultPending.
            shouldGoBack = true;
        }
        setResult(exitCode);
        finish();
    }

    public final void launchIntent(boolean init, Intent intent, int reqCode) {

        intent.getComponent().getClassName();
        // The intent must name a component, since getComponent() is dereferenced. If it targets
        // this activity's own class, the intent is handed to onLaunchSelf instead of stacking a
        // second instance.
        if (getClass().getCanonicalName().equals(intent.getComponent().getClassName())) {
            // the target is this activity's own class: let the subclass handle the intent
            onLaunchSelf(intent);
        } else {
            if (init) {
                // With the task cleared there is no caller left to receive a result, so init uses
                // a plain startActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            if (init) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, reqCode);
            }
        }
    }
}
