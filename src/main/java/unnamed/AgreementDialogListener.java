/*
 * Opens a second, non-cancelable dialog when its own dialog button is clicked, showing the
 * supplied custom view with agree and disagree buttons. It then fills that view's widgets: the
 * check box is hidden, a disagree message is set, and two text views become links that load local
 * HTML asset pages into the web view. Agreeing records acceptance through Eula.markAccepted under
 * the key "appeula", dismisses the dialog and calls the accept listener. Disagreeing only calls
 * the decline listener. All widgets and callbacks arrive through the constructor and are kept in
 * final fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.netiq.oathtoken.R;

public class AgreementDialogListener implements DialogInterface.OnClickListener
{
    public final Eula eula;

    public final CheckBox checkBox;

    public final TextView messageView;

    public final TextView userAgreementView;

    public final WebView webView;

    public final TextView andView;

    public final TextView privacyView;

    public final Activity activity;

    public final SharedPreferences preferences;

    public final View.OnClickListener onAccept;

    public final View.OnClickListener onDecline;

    public final View customView;

    public AgreementDialogListener(Eula eula, Activity activity, View customView, SharedPreferences preferences,
        View.OnClickListener onAccept, View.OnClickListener onDecline, CheckBox checkBox, TextView messageView,
        TextView userAgreementView, WebView webView, TextView andView, TextView privacyView) {
        this.eula = eula;
        this.checkBox = checkBox;
        this.messageView = messageView;
        this.userAgreementView = userAgreementView;
        this.webView = webView;
        this.andView = andView;
        this.privacyView = privacyView;
        this.activity = activity;
        this.customView = customView;
        this.preferences = preferences;
        this.onAccept = onAccept;
        this.onDecline = onDecline;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Set up the message
        Spanned message = Html.fromHtml(activity.getResources().getString(R.string.disagreemessage));

        // Build the agreement dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.agreeandpolicy);
        builder.setView(customView);

        builder.setPositiveButton(R.string.agreeContinue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Mark the agreement as accepted.
                Eula.markAccepted(eula, "appeula", preferences);
                dialog.dismiss();
                // Both listeners receive a null View, so neither may rely on its argument.
                onAccept.onClick(null);
            }

        });
        builder.setNegativeButton(R.string.disagreeQuit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike the agree path, nothing is recorded here and only the decline listener
                // runs.
                onDecline.onClick(null);
            }
        });
        builder.setIcon(R.drawable.ic_stat_gcm); //Icon for the Alert
        // A non-cancelable dialog ignores back presses and outside taps, so the user has to pick
        // one of the two buttons.
        builder.setCancelable(false); //Making the dialog non cancellable

        builder.create().show();

        // The widgets are filled after show() has been called on the dialog.
        checkBox.setVisibility(View.INVISIBLE);
        messageView.setText(message);

        // Make the user agreement document link clickable
        StringBuilder sb = MapHelper.newBuilder("<a href='file:///android_asset/useragreement.html'>");
        sb.append(activity.getResources().getString(R.string.useragreement));
        sb.append("</a>");
        Spanned agreeHTML = Html.fromHtml(sb.toString());
        userAgreementView.setText(agreeHTML);
        userAgreementView.setTextSize(15);
        userAgreementView.setClickable(true);
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("file:///android_asset/useragreement.html");
            }
        });

        // The spaces on both sides of the "and" text keep it apart from the two links beside it.
        andView.setText(MapHelper.newBuilder(" ").append(activity.getResources().getString(R.string.andText)).append(" ").toString());

        // Make the privacy policy document link clickable
        StringBuilder sb2 = MapHelper.newBuilder(" <a href='file:///android_asset/userprivacy.html'>");
        sb2.append(activity.getResources().getString(R.string.privacypolicy));
        sb2.append("</a>");
        Spanned privacyHTML = Html.fromHtml(sb2.toString());
        privacyView.setText(privacyHTML);
        privacyView.setTextSize(15);
        privacyView.setClickable(true);
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("file:///android_asset/userprivacy.html");
            }
        });

    }
}
