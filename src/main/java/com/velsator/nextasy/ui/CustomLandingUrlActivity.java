/*
 * Views are looked up by resource name at run time through DeviceUtils.getResourceId, so the
 * custom_landing_url layout and its two ids must exist in the app's resources.
 */
package com.velsator.nextasy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velsator.nextasy.util.DeviceUtils;

/**
 * Edits the landing URL; OK hands it back in the CUSTOM_LANDING_URL extra.
 */
public class CustomLandingUrlActivity extends Activity implements View.OnClickListener {

	private EditText urlField = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DeviceUtils.getResourceId(this, "custom_landing_url", "layout"));
		urlField = (EditText) findViewById(DeviceUtils.getResourceId(this, "custom_landing_url_field", "id"));
		// A missing extra gives null, which leaves the field empty.
		urlField.setText(getIntent().getStringExtra("CUSTOM_LANDING_URL"));
		findViewById(DeviceUtils.getResourceId(this, "custom_landing_url_ok", "id")).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent result = new Intent();
		// Returned as typed, so an empty field gives an empty string.
		result.putExtra("CUSTOM_LANDING_URL", urlField.getText().toString());
		// Only OK sets RESULT_OK; leaving with the back key gives the default canceled result with
		// no data.
		setResult(RESULT_OK, result);
		finish();
	}
}
