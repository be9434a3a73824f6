/*
 * On click, starts the Google Play services error-resolution intent for the stored error code,
 * using the stored context to launch it.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.view.View;

final class ErrorResolutionClickListener implements android.view.View.OnClickListener {

	final Context a;
	final int b_3;

	ErrorResolutionClickListener(Context context, int errorCode) {
		this.a = context;
		this.b_3 = errorCode;
	}

	@Override
	public void onClick(View v) {
		a.startActivity(com.google.android.gms.common.GooglePlayServicesUtil.getErrorResolutionIntent(b_3));
	}
}
