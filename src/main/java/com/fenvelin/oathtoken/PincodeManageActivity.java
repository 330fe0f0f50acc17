/*
 * Sets the PIN in two steps on the inherited PIN screen. The first entry is checked against the
 * minimum length and kept in firstPin; the second entry must equal it. A match stores and unlocks
 * the PIN, enables PIN protection in CryptoPrefs, marks the session authenticated and starts
 * checkAuthAsync. A mismatch goes back to the first step through onWrongPin.
 */
package com.fenvelin.oathtoken;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netiq.oathtoken.R;

import java.security.GeneralSecurityException;

import unnamed.AuthBaseActivity;
import unnamed.CryptoPrefs;
import unnamed.PinBaseActivity;
import unnamed.PinEnabledEditor;

/** Sets the PIN: entered, then entered again; at least the policy's minimum length. */
public class PincodeManageActivity extends PinBaseActivity {
	public TextView titleView;
	public int minLength;
	public String firstPin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here; the same value drives the title and the length check.
		minLength = MyApp.instance.getMinPinLength(4);
		titleView = findViewById(R.id.pin_title);
		titleView.setText(getString(R.string.pin_set, minLength));
		Button ok = findViewById(R.id.button_pin_ok);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(v -> onPinEntered(pinInput.getText().toString()));
	}

	public void onPinEntered(String pin) {
		// A null firstPin marks the first step. For example, with minLength 4, "123" is rejected
		// and "1234" moves on to confirmation.
		if (firstPin == null) {
			if (pin.length() < minLength) {
				showError(R.string.pin_too_short);
				return;
			}
			firstPin = pin;
			clearPinInput();
			pinError.setText("");
			titleView.setText(R.string.pin_confirm);
		} else if (firstPin.equals(pin)) {
			try {
				MyApp.instance.pinStore.setPin(pin);
			} catch (GeneralSecurityException e) {
				// A failed store ends with a crash instead of carrying on as if the PIN were set.
				throw new RuntimeException(e);
			}
			// the start-up task wraps the data key with the new PIN
			MyApp.instance.pinStore.unlock(pin);
			CryptoPrefs.instance.edit(new PinEnabledEditor(true));
			AuthBaseActivity.setAuthenticated(true);
			checkAuthAsync(true, true, this);
		} else {
			onWrongPin();
		}
	}

	@Override
	public void onWrongPin() {
		// Clearing firstPin sends the next entry back through the length check.
		firstPin = null;
		clearPinInput();
		titleView.setText(getString(R.string.pin_set, minLength));
		showError(R.string.pin_mismatch);
	}

	@Override
	public void onLaunchSelf(Intent intent) {
	}
}
