/*
 * Cancel handler for a dialog shown by an EnrollActivity. The activity reference is checked for
 * null before the dialog is dismissed, so a null owner throws without closing the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenvelin.oathtoken.EnrollActivity;

import java.util.Objects;

/**
 * Closes the dialog, then finishes the enroll activity with RESULT_CANCELED.
 */
public final class EnrollDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EnrollActivity owner = this.activity;
        Objects.requireNonNull(owner);
        dialog.dismiss();
        owner.finishWithResult(Activity.RESULT_CANCELED);
    }

    public EnrollDismissListener(EnrollActivity activity) {
        this.activity = activity;
    }

    public final EnrollActivity activity;

}
