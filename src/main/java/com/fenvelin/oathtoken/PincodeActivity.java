/*
 * Login screen that unlocks the app with strong biometrics or with a PIN, chosen on each resume
 * from the preference flags MyApp holds. onResume clears authentication and then shows a
 * not-allowed panel, starts a biometric prompt bound to a cipher from the keystore APP_KEY, or
 * shows the PIN area. onPinChanged checks the PIN as digits arrive and hands a match to
 * checkAuthAsync. Pausing the screen or resetting login state cancels any pending biometric
 * prompt.
 */
package com.fenvelin.oathtoken;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.netiq.oathtoken.R;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import unnamed.AppKeyGenerator;
import unnamed.KeyStoreHelper;
import unnamed.AuthBaseActivity;
import unnamed.CryptoPrefs;
import unnamed.PinBaseActivity;
import unnamed.PincodeAuthCallback;
import unnamed.PincodeClickListener;

public class PincodeActivity extends PinBaseActivity {
	public LinearLayout pinAreaLayout;
	public LinearLayout notAllowedLayout;

	public Button exitButton;

	public BiometricPrompt biometricPrompt;

	@Override
	public boolean requiresAuthentication() {
		return false;
	}

	@Override
	public void onLaunchSelf(Intent intent) {
		AuthBaseActivity.setAuthenticated(false);
		resetLoginState();
	}

	@Override
	public void onPinChanged(CharSequence entry) {
		String pin = entry.toString();

		// Verification starts at four digits and repeats on each further digit; a wrong entry is
		// cleared only at six digits, so a five-digit entry that does not match stays in place for
		// the next digit.
		if (pin.length() >= 4) {
			AuthBaseActivity.setAuthenticated(MyApp.instance.pinStore.verify(pin));

			if (pin.length() == 6 && !AuthBaseActivity.authenticated) {
				clearPinInput();
				showError(R.string.wrong_pin);
			}

			if (AuthBaseActivity.authenticated) {
				pinAccepted = true;
				// On success the PIN store is unlocked with the entered PIN and the error counter
				// is reloaded from preferences before the asynchronous auth check.
				MyApp.instance.pinStore.unlock(pin);
				errorCount = CryptoPrefs.instance.getInt(CryptoPrefs.PrefKeys.PIN_ERROR_COUNTER.getKey(), 0);
				AuthBaseActivity.lastActivityTime = System.currentTimeMillis();
				checkAuthAsync(true, true, this);
			}
		}
	}

	@Override
	public void resetLoginState() {
		super.resetLoginState();
		biometricPrompt.cancelAuthentication();
	}

	@Override
	public void onWrongPin() {
		clearPinInput();
		showError(R.string.wrong_pin);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		exitButton = findViewById(R.id.button_login_exit);
		pinAreaLayout = findViewById(R.id.pin_area_layout);
		notAllowedLayout = findViewById(R.id.not_allowed_login_area_layout);

		isPinScreen = true;

		// On recreation the typed PIN is restored and a marker is redrawn for each digit; the
		// error counter and error dialog are shown again if they were showing.
		if (savedInstanceState != null) {
			String s = savedInstanceState.getString("passlock");
			pinInput.setText(s);
			if (s != null && s.length() > 0) {
				int i = pinInput.getText().length();
				for (int n = 0; n < i; n++) {
					markDigitEntered(n);
				}
			}
			if (errorCount > 0) {
				showErrorCounter();
			}
			if (savedInstanceState.getBoolean("errorDialgShowing")) {
				showErrorDialog();
			}
		}

		exitButton.setOnClickListener(new PincodeClickListener(this));
		Executor executor = ContextCompat.getMainExecutor(this);
		// Prompt callbacks are delivered on the main thread through the main executor and handled
		// by PincodeAuthCallback.
		biometricPrompt = new BiometricPrompt(this, executor, new PincodeAuthCallback(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys passlock and errorDialgShowing must match the reads in onCreate; the dialog
		// flag is written only while the dialog shows.
		outState.putString("passlock", pinInput.getText().toString());
		if ((errorDialog != null) && errorDialog.isShowing()) {
			outState.putBoolean("errorDialgShowing", true);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		biometricPrompt.cancelAuthentication();
	}

	@Override
	public void onResume() {
		super.onResume();
		AuthBaseActivity.setAuthenticated(false);
		resetLoginState();

		if(MyApp.instance.needsBiometricLogin()){
			//if PIN or Fingerprint is needed, but not allowed in settings
			//in this case login is not allowed other than exiting the app
			showNotAllowed();
		}else if (MyApp.instance.isFingerprintEnabled()) {
			if (pinAreaLayout.getVisibility() != View.GONE) {
				pinAreaLayout.setVisibility(View.GONE);
			}
			if (notAllowedLayout.getVisibility() != View.GONE) {
				notAllowedLayout.setVisibility(View.GONE);
			}
			startBiometricAuth();
		} else if (MyApp.instance.isPinEnabled()) {
			showPinArea();
		}
	}

	public final void showNotAllowed() {
		biometricPrompt.cancelAuthentication();
		if (pinAreaLayout.getVisibility() != View.GONE) {
			pinAreaLayout.setVisibility(View.GONE);
		}
		if (notAllowedLayout.getVisibility() != View.VISIBLE) {
			notAllowedLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void showPinArea() {
		if (notAllowedLayout.getVisibility() != View.GONE) {
			notAllowedLayout.setVisibility(View.GONE);
		}
		if (pinAreaLayout.getVisibility() != View.VISIBLE) {
			pinAreaLayout.setVisibility(View.VISIBLE);
		}
	}

	public boolean enrollmentStarted;

	/**
	 * Prompts only with a cipher initialised for decryption with the keystore entry APP_KEY, so
	 * the prompt is bound to that key. If the key is missing or unusable, a new one is generated
	 * and the PIN area is shown without a prompt, whether or not generation succeeds.
	 */
	public final void startBiometricAuth() {
		if (MyApp.instance.canAuthenticate()) {
			Cipher cipher = null;
			try {
				KeyStoreHelper mgr = new KeyStoreHelper();
				cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
				Key key = mgr.keyStore.getKey("APP_KEY", null);
				cipher.init(Cipher.DECRYPT_MODE, key);
			} catch (GeneralSecurityException | IOException e) {
				// the app key is missing or unusable: recreate it and fall back to the PIN
				try {
					new AppKeyGenerator().generate();
				} catch (Exception ignored) {
					showPinArea();
					return;
				}
				showPinArea();
				return;
			}
			final BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(cipher);
			String title = getString(R.string.biometrics_title);
			String subtitle = getString(R.string.biometrics_subtitle);
			// The negative button offers the PIN only while PIN entry is enabled; otherwise it
			// cancels.
			String neg = (MyApp.instance.isPinEnabled()) ? getString(R.string.use_pin) : getString(R.string.action_cancel);

			BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
					.setTitle(title)
					.setSubtitle(subtitle)
					.setNegativeButtonText(neg)
					.setConfirmationRequired(false)
					.build();
			biometricPrompt.authenticate(promptInfo, cryptoObject);
		} else {
			int status = BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
			// Only the nothing-enrolled status opens enrollment, once per screen; other statuses, and
			// a return from enrollment with nothing enrolled, leave the screen unchanged.
			if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED && !enrollmentStarted) {
				enrollmentStarted = true;
				Intent enroll = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
				enroll.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BiometricManager.Authenticators.BIOMETRIC_STRONG);
				startActivityForResult(enroll, 1010);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from enrollment retries startBiometricAuth, which prompts if a strong
		// biometric is now enrolled; enrollmentStarted keeps it from opening enrollment again.
		if (requestCode == 1010) {
			startBiometricAuth();
		}
	}

	public static final int INITIAL_STATE = RESULT_CANCELED;

	@Override
	public void onBackPressed() {
		// Back finishes with RESULT_CANCELED plus 100, that is 100, not with plain
		// RESULT_CANCELED.
		finishWithResult(INITIAL_STATE + 100);
	}

	/**
	 * Cancels the prompt and shows the PIN area when a PIN is set; with no PIN set the login
	 * continues through continueLogin instead.
	 */
	public static void resetPromptState(PincodeActivity activity) {
		activity.biometricPrompt.cancelAuthentication();
		if (MyApp.instance.pinStore.isPinSet()) {
			activity.showPinArea();
		} else {
			activity.continueLogin(false, true, false);
		}
	}
}
