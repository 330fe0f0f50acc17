/*
 * Screen that explains a permission request and offers to open the system app-details settings
 * page for this package. OK launches that page and sets returnedFromSettings with pending result
 * 101, so the onResume that follows the user's return finishes with that result; Cancel and Back
 * finish with RESULT_CANCELED.
 */
package com.fenvelin.oathtoken;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.netiq.oathtoken.R;

import unnamed.AuthBaseActivity;

public class PermDescriptionActivity extends AuthBaseActivity {

	public boolean returnedFromSettings;
	public int pendingResult;

	@Override
	public void onBackPressed() {
		finishWithResult(RESULT_CANCELED);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pendingResult = RESULT_CANCELED;
		returnedFromSettings = false;
		setContentView(R.layout.activity_perm_description);

		Button btnOk = findViewById(R.id.btnOk);
		Button btnCancel = findViewById(R.id.btnCancel);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lastActivityTime = 1;
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivityForResult(intent, 0);
				// The flag is set after launching settings, so only the onResume after leaving for
				// settings finishes the screen; the first onResume after onCreate sees it false.
				returnedFromSettings = true;
				pendingResult = 101;
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult(RESULT_CANCELED);
			}
		});
	}

	@Override
	public void onLaunchSelf(Intent intent) {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (returnedFromSettings) {
			finishWithResult(pendingResult);
		}
	}
}
