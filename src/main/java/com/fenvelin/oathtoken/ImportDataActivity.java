/*
 * Imports token templates from an encrypted migration payload in the launching intent.
 * startMigration runs from the button or the keyboard's Done action. It hashes the entered PIN
 * with SHA-256 to form an AES-256 key, decrypts the ENCRYPTED_DATA extra, and parses a JSON object
 * with a templates array and a salt. Each template is saved through its own TaskRunner, in order.
 * After all of them, the screen finishes and opens an mfresult URI carrying the salt as
 * MIGRATION_SALT; any exception instead shows an error dialog and leaves the screen open.
 */
package com.fenvelin.oathtoken;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netiq.oathtoken.R;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AuthBaseActivity;
import unnamed.TaskRunner;
import unnamed.TokenTemplate;
import unnamed.AppUtils;

public class ImportDataActivity extends AuthBaseActivity {

	public EditText pin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_data);
		pin = findViewById(R.id.pin);
		pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				if (id == EditorInfo.IME_ACTION_DONE) {
					startMigration();
					return true;
				}
				return false;
			}
		});

		Button importExportButton = findViewById(R.id.migrate_button);

		importExportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImportDataActivity.this.startMigration();
			}
		});
	}

	@Override
	public void onLaunchSelf(Intent intent) {
	}

	
	public final void startMigration() {

		// Reset errors.
		pin.setError(null);

		String exportPin = pin.getText().toString();

		// An empty PIN stops here with a field error, before any decryption.
		if (TextUtils.isEmpty(exportPin)) {
			pin.setError(getString(R.string.error_field_required));
			return;
		}

		Uri dataUri = getIntent().getData();
		// A data URI and extras are both required; if either is missing, the dialog closes the
		// screen.
		if(dataUri == null || getIntent().getExtras() == null){
			showMessageDialog(getString(R.string.error), getString(R.string.error_malformed_migration_link), this::finish);
			return;
		}
		Bundle bundle = getIntent().getExtras();
		byte[] encodedData = bundle.getByteArray("ENCRYPTED_DATA");

		// Handles every failure below alike, whether a wrong PIN, bad JSON or a failed save. It
		// formats the exception message into the wrong_export_pin text, and its dialog action does
		// nothing, so the user can enter the PIN again.
		class MigrationErrorHandler {
			void onError(Exception e) {
				String title = getString(R.string.error);
				String msg =  getString(R.string.wrong_export_pin, e.getMessage());
				showMessageDialog(title, msg, () -> {
				});
			}
		}
		try {
			byte[] pinData = exportPin != null ? exportPin.getBytes() : new byte[0];
			byte[] key = AppUtils.sha256(pinData);
			final byte[] payload = AppUtils.decryptAes256(encodedData, key);
			String templateJson = null;

			try {
				templateJson = new String(payload, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}

			final JSONObject templates = new JSONObject(templateJson);

			JSONArray tplListJson = templates.getJSONArray("templates");

			String salt = templates.getString("salt");

			for (int i = 0, n = tplListJson.length(); i < n; i++) {
				JSONObject templateItem = tplListJson.getJSONObject(i);

				// Name must be present and non-null. Secret, IsOobMode, Step and Len are read with
				// get calls, which throw JSONException when the key is missing. The opt fields
				// fall back to null, 0 or an empty string.
				if (templateItem.isNull("Name")) {
					throw new IllegalStateException("Template.Name should not be null");
				}

				String mSecret = templateItem.getString("Secret");
				boolean mIsOobMode = templateItem.getBoolean("IsOobMode");
				int mTimeStep = templateItem.getInt("Step");
				int mDigitCount = templateItem.getInt("Len");

				String mServerUrl = templateItem.optString("ServerUrl", null);
				templateItem.optJSONObject("Policies");
				String mClientSecret = templateItem.optString("SecretAdditional", null);
				int mProtocolVersion = templateItem.optInt("Ver", 0);
				String projectId = templateItem.optString("ProjectId", null);
				String tokenSn = templateItem.optString("DevId", null);
				String info = templateItem.optString("Info", "");
				String additional = templateItem.optString("Additional","");

				TokenTemplate tokenTemplate = new TokenTemplate(tokenSn, mServerUrl, mSecret, mClientSecret, mTimeStep, mDigitCount, projectId, mProtocolVersion, mIsOobMode, info, additional);

				TaskRunner<Void, TokenTemplate> templateSaver = new TaskRunner<Void, TokenTemplate>(tokenTemplate);

				templateSaver.executeOnExecutor(TaskRunner.EXECUTOR);

				try {
					// Any save error is rethrown, so it ends the loop and reaches the error
					// dialog. Templates earlier in the list have already been handed to their own
					// TaskRunner.
					templateSaver.get();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			// finish() only marks the screen to close, so the salt intent below is still started.
			finish();

			Uri uri = Uri.parse("mfresult://stub.server/");
			Intent saltIntent = new Intent(Intent.ACTION_VIEW, uri);

			saltIntent.putExtra("MIGRATION_SALT", salt);
			startActivity(saltIntent);

		} catch (Exception e) {
			new MigrationErrorHandler().onError(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showKeyboard();
	}

	private void showKeyboard() {

		// Asks for the keyboard 200 ms after resume, and only if the PIN field takes focus.
		pin.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pin.requestFocus()) {
					InputMethodManager inputMethodManager =
							(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(pin, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, 200);
	}

}
