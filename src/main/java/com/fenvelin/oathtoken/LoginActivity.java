/*
 * Collects a login link, a user name and a password, and hands them to a background enrollment
 * task. The SDK's answer comes back through EnrollHandler. login checks its input on the UI
 * thread: an empty user name or a link that is not a JSON object stops with a field error.
 * Otherwise it disables the button and posts an EnrollTask with the parsed parameters. Success
 * finishes with RESULT_OK; an error shows a dialog that cannot be cancelled, whose retry runs
 * LoginRetryRunner and whose cancel finishes with RESULT_CANCELED.
 */
package com.fenvelin.oathtoken;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.norberen.aucoresdk.EnrollResultHandler;
import com.netiq.oathtoken.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AuthBaseActivity;
import unnamed.EnrollTask;
import unnamed.LoginRetryRunner;
import unnamed.RunnableClickListener;
import unnamed.TaskRunner;

/**
 * Enrollment by login: the login link's parameters (JSON u, t, c; the intent's "<pkg>.login_link"
 * extra, or typed in) with a user name and password. Ends with -1 once enrolled.
 */
public class LoginActivity extends AuthBaseActivity {

	public EditText link;
	public EditText user;
	public EditText password;
	public Button loginButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		link = findViewById(R.id.login_link);
		user = findViewById(R.id.user);
		password = findViewById(R.id.password);
		loginButton = findViewById(R.id.login_button);
		// A missing extra gives null, which leaves the link field empty for typing.
		link.setText(getIntent().getStringExtra(String.format("%s.login_link", getPackageName())));
		loginButton.setOnClickListener(v -> login());
	}

	public void login() {
		// Only the user name is required here; an empty password still goes to the task.
		if (TextUtils.isEmpty(user.getText())) {
			user.setError(getString(R.string.error_field_required));
			return;
		}
		JSONObject params;
		try {
			params = new JSONObject(link.getText().toString());
		} catch (JSONException e) {
			link.setError(getString(R.string.error_malformed_login_link));
			return;
		}
		// Disabled so a second tap cannot post a second enrollment while one runs; retryLogin
		// enables it again.
		loginButton.setEnabled(false);
		TaskRunner.post(new EnrollTask(this, params, user.getText().toString(), password.getText().toString()));
	}

	/** After a failed login: the password again. */
	public void retryLogin() {
		// Clears only the password; the link and user name stay as entered.
		password.setText("");
		password.requestFocus();
		loginButton.setEnabled(true);
	}

	@Override
	public void onLaunchSelf(Intent intent) {
	}

	/** The SDK's answer; it may come on any thread. */
	public class EnrollHandler extends EnrollResultHandler {
		public EnrollHandler(Object unused) {
		}

		@Override
		public void onEnrollCompleted(String name) {
			// The handler may be called on any thread, so finishing is moved to the UI thread
			// before it touches the activity.
			runOnUiThread(() -> finishWithResult(RESULT_OK));
		}

		@Override
		public void onEnrollError(String name, String info) {
			runOnUiThread(() -> new AlertDialog.Builder(LoginActivity.this)
					.setTitle(R.string.error)
					.setMessage(info)
					.setCancelable(false)
					.setPositiveButton(R.string.login_retry, new RunnableClickListener(new LoginRetryRunner(LoginActivity.this)))
					.setNegativeButton(R.string.cancel, new RunnableClickListener(() -> finishWithResult(RESULT_CANCELED)))
					.show());
		}
	}
}
