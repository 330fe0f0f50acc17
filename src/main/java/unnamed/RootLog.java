package unnamed;

import android.util.Log;

/** Log of the root checks. */
public final class RootLog {
    public static final String TAG = "RootBeer";

    /** Marks a positive check; the message is not logged. */
    public static void verbose() {
    }

    public static void error(String message) {
        // Errors always go to the log under the RootBeer tag.
        Log.e(TAG, message);
    }
}
