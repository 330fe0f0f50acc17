package unnamed;

import com.fenvelin.oathtoken.LoginActivity;

/**
 * Reports a failure that happened before or during the SDK's enrollment call to the login
 * screen's handler, on the UI thread.
 */
public final class EnrollErrorAction implements Runnable {
    public final LoginActivity.EnrollHandler handler;
    public final String message;

    public EnrollErrorAction(LoginActivity.EnrollHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        // Passes an empty name; only the message carries the failure's text.
        handler.onEnrollError("", message);
    }
}
