/*
 * Holds the server host and the registration, authentication and landing URLs in one process-wide
 * object. Each value is null until its setter runs, and each getter returns whatever was set last.
 */
package com.velsator.nextasy.util;

/**
 * The server's host and the URLs of its services.
 */
public class ServiceUrls {

	/**
	 * Created lazily by getInstance, which is synchronized so threads racing on the first call
	 * share one instance.
	 */
	private static ServiceUrls instance = null;

	private String host = null;
	private String registrationUrl = null;
	private String authenticationUrl = null;
	private String landingUrl = null;

	private ServiceUrls() {
	}

	public synchronized static ServiceUrls getInstance() {
		if (instance == null) {
			instance = new ServiceUrls();
		}
		return instance;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getRegisterUrl() {
		return registrationUrl;
	}

	public void setRegistrationUrl(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}

	public String getAuthenticationUrl() {
		return authenticationUrl;
	}

	public void setAuthenticationUrl(String authenticationUrl) {
		this.authenticationUrl = authenticationUrl;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}
}
