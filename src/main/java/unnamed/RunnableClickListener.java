package unnamed;

import android.content.DialogInterface;

/** A dialog button that runs the given action, if any. */
public final class RunnableClickListener implements DialogInterface.OnClickListener {
    public final Runnable action;

    public RunnableClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null action the click does nothing beyond the dialog's own handling.
        if (action != null) {
            action.run();
        }
    }
}
