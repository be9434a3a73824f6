/*
 * Activity whose onCreate runs the superclass setup, then calls the inherited startLanding().
 */
package com.velsator.mobile.mediaworldnew;

import android.os.Bundle;

import com.velsator.nextasy.activity.NextasyCordovaActivity;

public class MediaWorld extends NextasyCordovaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLanding();

	}
}
