/*
 * Displays the message from the "<package>.res_msg" extra. Both the OK button and Back finish with
 * RESULT_OK, so the caller sees the same result however the user leaves.
 */
package com.fenvelin.oathtoken;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netiq.oathtoken.R;

import unnamed.AuthBaseActivity;

/** Shows the result message of an answered request; OK goes back. */
public class ResultActivity extends AuthBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		((TextView) findViewById(R.id.result_message)).setText(getIntent().getStringExtra(String.format("%s.res_msg", getPackageName())));
		findViewById(R.id.result_ok).setOnClickListener(v -> finishWithResult(RESULT_OK));
	}

	@Override
	public void onBackPressed() {
		finishWithResult(RESULT_OK);
	}

	@Override
	public void onLaunchSelf(Intent intent) {
	}
}
