package com.velsator.nextasy.auth;

/**
 * A refusal or a bad answer from the server, with the message to show.
 */
public class AuthException extends Exception {

	public AuthException(String message) {
		super(message);
	}
}
