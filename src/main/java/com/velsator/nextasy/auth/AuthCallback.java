package com.velsator.nextasy.auth;

import java.util.Map;

/**
 * Told how a registration or authentication ended; params is the caller's map with the results.
 */
public interface AuthCallback {

	public void onRegisterSuccess(Map params);

	public void onRegisterFailure(Exception exception, Map params);

	public void onAuthenticationSuccess(Map params);

	public void onAuthenticationFailure(Exception exception, Map params);
}
