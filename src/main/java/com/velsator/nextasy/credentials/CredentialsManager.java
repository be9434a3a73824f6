/*
 * Single shared holder of one UserCredentials object, loaded from the NextasyCredentials
 * preferences by init and written back by save. init must run before getCredentials or save: until
 * then getCredentials returns null and save has no preferences to write to.
 */
package com.velsator.nextasy.credentials;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's credentials in the preferences across launches.
 */
public class CredentialsManager {

	private static CredentialsManager instance = null;

	private SharedPreferences preferences = null;
	private UserCredentials credentials = null;

	private CredentialsManager() {
	}

	public synchronized static CredentialsManager getInstance() {
		if (instance == null) {
			instance = new CredentialsManager();
		}
		return instance;
	}

	public void init(Context context) {
		preferences = context.getSharedPreferences("NextasyCredentials", Context.MODE_PRIVATE);
		// A key that was never saved reads as null, so on a first launch every field is null.
		credentials = new UserCredentials();
		credentials.setUsername(preferences.getString("username", null));
		credentials.setPassword(preferences.getString("password", null));
		credentials.setCustomLandingUrl(preferences.getString("customLandingUrl", null));
	}

	public UserCredentials getCredentials() {
		return credentials;
	}

	public void save() {
		// Writes the shared object's current values, so changes made through getCredentials
		// persist only after save; commit writes synchronously.
		preferences.edit()
				.putString("username", credentials.getUsername())
				.putString("password", credentials.getPassword())
				.putString("customLandingUrl", credentials.getCustomLandingUrl())
				.commit();
	}
}
