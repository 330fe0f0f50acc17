/*
 * Runnable that calls retryLogin on the LoginActivity it was built with, once for each run.
 */
package unnamed;

import com.fenvelin.oathtoken.LoginActivity;

public final class LoginRetryRunner implements Runnable {
	public final LoginActivity activity;

	public LoginRetryRunner(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public final void run() {
		activity.retryLogin();
	}
}
