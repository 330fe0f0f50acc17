/*
 * Button handler that accepts the EULA: it records acceptance under "appeula" in the given
 * preferences, closes the dialog, then notifies the view listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

public class EulaClickListener implements DialogInterface.OnClickListener {

    public final Eula owner;
    public final SharedPreferences preferences;
    public final View.OnClickListener listener;

    public EulaClickListener (
            Eula owner,
            SharedPreferences preferences,
            View.OnClickListener listener
    ) {
        this.owner = owner;
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Eula.markAccepted(
                this.owner, "appeula", this.preferences
        );
        dialogInterface.dismiss();

        // The listener is given a null View, so its argument must not be used.
        this.listener.onClick(null);
    }
}
