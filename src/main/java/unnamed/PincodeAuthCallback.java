package unnamed;

import androidx.biometric.BiometricPrompt;

import com.fenvelin.oathtoken.PincodeActivity;

/** The biometric prompt's outcome: success unlocks; the negative button or a cancel goes to the PIN. */
public final class PincodeAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final PincodeActivity activity;

    public PincodeAuthCallback(PincodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // The session is marked unlocked and the idle clock restarted before checkAuthAsync runs.
        AuthBaseActivity.setAuthenticated(true);
        AuthBaseActivity.lastActivityTime = System.currentTimeMillis();
        activity.checkAuthAsync(true, true, activity);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // 13: the negative button, 10: cancelled by the user
        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
            // Only the negative button and a user cancel go back to the PIN; other errors change
            // nothing here.
            PincodeActivity.resetPromptState(activity);
        }
    }
}
