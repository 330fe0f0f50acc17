package com.fenvelin.oathtoken;

import android.content.Intent;
import android.os.Bundle;

import unnamed.AuthBaseActivity;
import unnamed.Eula;

/** The launcher and the notification's target: the licence agreement until accepted, then the PIN. */
public class RootActivity extends AuthBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When show returns false, the PIN check starts here at once. Otherwise accepting starts
		// it and declining finishes.
		if (!new Eula(this).show(v -> startPinCheck(false, true), v -> finish())) {
			startPinCheck(false, true);
		}
	}

	@Override
	public void onLaunchSelf(Intent intent) {
	}
}
