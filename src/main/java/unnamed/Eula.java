package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.netiq.oathtoken.R;

/**
 * The licence agreement, shown until it is accepted: Accept records it, Decline opens the
 * agreement dialog with the two pages (AgreementDialogListener), where the user continues or quits.
 */
public final class Eula {
    public final Activity activity;

    public Eula(Activity activity) {
        this.activity = activity;
    }

    /**
     * The eula argument is not used; key decides which flag is set. apply writes asynchronously.
     */
    public static void markAccepted(Eula eula, String key, SharedPreferences preferences) {
        preferences.edit().putBoolean(key, true).apply();
    }

    /** Shows the agreement unless it was accepted; returns whether it is shown. */
    public boolean show(View.OnClickListener onAccept, View.OnClickListener onDecline) {
        // A true "appeula" flag means accepted; it skips the dialog on every later call.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getBoolean("appeula", false)) {
            return false;
        }
        // the second dialog's view; the first shows only a message, so the view has no parent yet
        View view = activity.getLayoutInflater().inflate(R.layout.eula_dialog, null);
        // Not cancelable, so the user has to pick Accept or Decline.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.eula_title)
                .setMessage(R.string.eula_message)
                .setCancelable(false)
                .setPositiveButton(R.string.eula_accept, new EulaClickListener(this, preferences, onAccept))
                .setNegativeButton(R.string.eula_decline, new AgreementDialogListener(this, activity, view, preferences,
                        onAccept, onDecline, (CheckBox) view.findViewById(R.id.eula_check),
                        (TextView) view.findViewById(R.id.eula_message), (TextView) view.findViewById(R.id.eula_agreement),
                        (WebView) view.findViewById(R.id.eula_web), (TextView) view.findViewById(R.id.eula_and),
                        (TextView) view.findViewById(R.id.eula_privacy)))
                .show();
        // Returns true as soon as the dialog is up; show does not wait for the user's answer.
        return true;
    }
}
