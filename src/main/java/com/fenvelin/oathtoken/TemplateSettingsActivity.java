/*
 * Shows the name of the authenticator given by the intent's "<package>.authenticator_id" extra,
 * and asks for confirmation before TemplateClickListener handles the deletion.
 */
package com.fenvelin.oathtoken;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norberen.aucoresdk.SdkProxy;
import com.netiq.oathtoken.R;

import unnamed.AuthBaseActivity;
import unnamed.TemplateClickListener;
import unnamed.TemplateStore;

/** The settings of one authenticator (the intent's authenticator id): delete it after a confirmation. */
public class TemplateSettingsActivity extends AuthBaseActivity {

	public TemplateStore templateStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_settings);
		templateStore = new TemplateStore(this);
		// The name is the info text up to the first tab. A null info shows an empty name, and text
		// without a tab is shown whole.
		String info = SdkProxy.getInstance().getAuthenticatorBy(getAuthenticatorId()).getInfo();
		((TextView) findViewById(R.id.template_name)).setText(info == null ? "" : info.split("\t")[0]);
		// Cancel passes a null listener, so it only dismisses the dialog.
		findViewById(R.id.delete_button).setOnClickListener(v -> new AlertDialog.Builder(this)
				.setMessage(R.string.template_delete_confirm)
				.setPositiveButton(R.string.template_delete, new TemplateClickListener(this))
				.setNegativeButton(R.string.cancel, null)
				.show());
	}

	/**
	 * Read from the intent on each call, so it follows whichever intent the activity holds at that
	 * moment.
	 */
	public String getAuthenticatorId() {
		return getIntent().getStringExtra(String.format("%s.authenticator_id", getPackageName()));
	}

	@Override
	public void onLaunchSelf(Intent intent) {
	}
}
