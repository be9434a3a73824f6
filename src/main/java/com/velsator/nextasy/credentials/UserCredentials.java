/*
 * Plain mutable holder of three strings, each null until set, which CredentialsManager fills from
 * the preferences and writes back.
 */
package com.velsator.nextasy.credentials;

/**
 * The user's name and password from registration and the custom landing URL.
 */
public class UserCredentials {

	/**
	 * Null means no value was stored or set.
	 */
	private String username = null;
	private String password = null;
	private String customLandingUrl = null;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCustomLandingUrl() {
		return customLandingUrl;
	}

	public void setCustomLandingUrl(String customLandingUrl) {
		this.customLandingUrl = customLandingUrl;
	}
}
