/*
 * Sends register and login requests as JSON POST bodies through the shared HttpFetcher and turns
 * the asynchronous replies into AuthCallback calls. register and authenticate both put the
 * caller's params map and callback into the request map, so this singleton's HttpResponseListener
 * methods can get them back from requestParams. onResponseReceived writes the outcome into that
 * params map: credentials, session id, landing URL, or an error message. onConnectionClosed then
 * reports success or failure depending on whether an error message was stored.
 */
package com.velsator.nextasy.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velsator.nextasy.net.HttpFetcher;
import com.velsator.nextasy.net.HttpMethod;
import com.velsator.nextasy.net.HttpResponseListener;
import com.velsator.nextasy.util.DeviceUtils;
import com.velsator.nextasy.util.ServiceUrls;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationManager implements HttpResponseListener {

	public static String LOG_TAG = "AuthenticationManager";

	/**
	 * Created lazily by getInstance; the synchronized method keeps two threads from building
	 * separate instances.
	 */
	private static AuthenticationManager instance = null;

	/**
	 * Overwritten by every successful register or login response, shared by all callers of the
	 * singleton, and reset to null by clearSession.
	 */
	private String sessionId = null;

	private AuthenticationManager() {
	}

	public synchronized static AuthenticationManager getInstance() {
		if (instance == null) {
			instance = new AuthenticationManager();
		}
		return instance;
	}

	/**
	 * Posts the device id, the registration coordinates and the device info to the register URL;
	 * the result comes later through the listener, not as a return value. The caller's params map
	 * is changed: the context is added here and response data is added later.
	 */
	public void register(Context context, Map params, AuthCallback listener) {
		LOG.d(LOG_TAG, "Calling register");

		Map httpRequestParams = new HashMap();

		httpRequestParams.put("HTTP_METHOD", HttpMethod.POST);

		String deviceToken = (String) params
				.get("UDID_PARAM");
		String regLat = (String) params.get("LAT_PARAM");
		String regLon = (String) params.get("LON_PARAM");

		// Stored so the response handlers, which only receive the request map, can load localized
		// error strings.
		params.put("CONTEXT_PARAM", context);

		// String.valueOf turns a missing entry into the text null before quoting, so a request
		// without LAT_PARAM sends "RegLat":"null" instead of failing. The device fragment is
		// placed in front of the closing brace.
		String data = "{\"Udid\":" + JSONObject.quote(String.valueOf(deviceToken)) + ",\"RegLat\":"
				+ JSONObject.quote(String.valueOf(regLat)) + ",\"RegLon\":"
				+ JSONObject.quote(String.valueOf(regLon)) + ","
				+ buildDeviceInfo(context) + "}";
		httpRequestParams.put("HTTP_POST_DATA", data);
		httpRequestParams.put("CONTENT_TYPE_HEADER",
				"application/json");
		httpRequestParams.put("ACCEPT_HEADER", "application/json");

		// The params map and listener travel inside the request map so each HttpResponseListener
		// callback can tell which caller a response belongs to.
		httpRequestParams.put("AUTHENTICATION_MAP_PARAMS", params);

		httpRequestParams.put(
				"AUTHENTICATION_LISTENER_PARAM", listener);

		HttpFetcher.getInstance().fetch(ServiceUrls.getInstance().getRegisterUrl(),
				httpRequestParams, this, true);
	}

	/**
	 * Same flow as register, but posts the user name, password and login coordinates to the
	 * authentication URL.
	 */
	public void authenticate(Context context, Map params,
			AuthCallback listener) {
		LOG.d(LOG_TAG, "Calling authentication");

		Map httpRequestParams = new HashMap();

		httpRequestParams.put("HTTP_METHOD", HttpMethod.POST);

		String userName = (String) params
				.get("USERNAME_PARAM");
		String password = (String) params
				.get("PASSWORD_PARAM");

		String lat = (String) params.get("LAT_PARAM");
		String lon = (String) params.get("LON_PARAM");

		params.put("CONTEXT_PARAM", context);

		String data = "{\"UserName\":" + JSONObject.quote(String.valueOf(userName)) + ",\"Password\":"
				+ JSONObject.quote(String.valueOf(password)) + ",\"LoginLat\":"
				+ JSONObject.quote(String.valueOf(lat)) + ",\"LoginLon\":"
				+ JSONObject.quote(String.valueOf(lon)) + ","
				+ buildDeviceInfo(context) + "}";
		httpRequestParams.put("HTTP_POST_DATA", data);
		httpRequestParams.put("CONTENT_TYPE_HEADER",
				"application/json");
		httpRequestParams.put("ACCEPT_HEADER", "application/json");

		httpRequestParams.put("AUTHENTICATION_MAP_PARAMS", params);

		httpRequestParams.put(
				"AUTHENTICATION_LISTENER_PARAM", listener);

		HttpFetcher.getInstance().fetch(ServiceUrls.getInstance().getAuthenticationUrl(),
				httpRequestParams, this, true);
	}

	/**
	 * Returns a JSON fragment with three members, Device, Application and Client, without
	 * enclosing braces, so callers can place it after a comma inside their own object.
	 */
	private String buildDeviceInfo(Context context) {

		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String versionRelease = Build.VERSION.RELEASE;
		String displayWidth = String.valueOf(context.getResources()
				.getDisplayMetrics().widthPixels);
		String displayHeight = String.valueOf(context.getResources()
				.getDisplayMetrics().heightPixels);
		// Formats the screen diagonal with one decimal; replacing a comma means a locale with a
		// decimal comma still yields 5.5 rather than 5,5.
		String displaySize = new DecimalFormat("#0.0")
				.format(DeviceUtils.getScreenDiagonalInches(context))
				.replace(",", ".");
		String language = Locale.getDefault().getLanguage();

		// Builds a comma-separated list of quoted names; with camera and GPS present it becomes
		// "hasCamera","hasGps", and the trailing comma is cut below, which gives an empty array
		// when no feature is present.
		StringBuilder capabilities = new StringBuilder("");
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			capabilities.append("\"hasCamera\",");
		}
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_LOCATION_GPS)) {
			capabilities.append("\"hasGps\",");
		}
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_NFC)) {
			capabilities.append("\"hasNfc\",");
		}
		String sCapabilities = capabilities.toString();
		if (sCapabilities.endsWith(",")) {
			sCapabilities = sCapabilities.substring(0,
					sCapabilities.length() - 1);
		}

        TelephonyManager telephonyMng = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = telephonyMng.getNetworkOperatorName();

		String appName = context.getString(DeviceUtils.getResourceId(
				context, "app_name", "string"));

		// Stays empty if the package lookup fails, so Version is then sent as an empty string.
		String appVersion = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (NameNotFoundException e) {
			LOG.d(LOG_TAG,
					"Exception retrieving appVersion: " + e.getMessage(), e);
		}

		// Produces
		// "Device":{...},"Application":{"Name":...,"Version":...},"Client":{"Version":...}; the
		// Carrier append closes the Device object.
		StringBuilder deviceInfo = new StringBuilder("\"Device\":{\"Manufacturer\":\"")
				.append(manufacturer).append("\"");
		deviceInfo.append(",\"Model\":\"").append(model).append(
				"\"");
		deviceInfo.append(",\"OsName\":\"").append(
				"Android").append("\"");
		deviceInfo.append(",\"OsVersion\":\"").append(
				versionRelease).append("\"");
		deviceInfo.append(",\"DisplayWidth\":\"").append(
				displayWidth).append("\"");
		deviceInfo.append(",\"DisplayHeight\":\"").append(
				displayHeight).append("\"");
		deviceInfo.append(",\"DisplaySize\":\"").append(
				displaySize).append("\"");
		deviceInfo.append(",\"Language\":\"").append(
				language).append("\"");
		deviceInfo.append(",\"Capabilities\":[")
				.append(sCapabilities).append("]");
		deviceInfo.append(",\"Carrier\":\"")
				.append(carrierName).append("\"}");
		deviceInfo.append(",\"Application\":{");
		deviceInfo.append("\"Name\":\"").append(appName).append("\"");
		deviceInfo.append(",\"Version\":\"").append(appVersion).append(
				"\"}");
		deviceInfo.append(",\"Client\":{\"Version\":\"")
				.append("3.7.1").append("\"}");
		return deviceInfo.toString();
	}

	@Override
	public void onRequestStarted(String url, Map map) {
	}

	/**
	 * Parses the body and records the outcome in the caller's params map only; no callback is made
	 * here, which leaves that to onConnectionClosed or onRequestFailed.
	 */
	@Override
	public void onResponseReceived(String url, Map requestParams, byte[] data,
			int statusCode) {
		LOG.d(LOG_TAG, "Received response from url: " + url);
		final Map params = (Map) requestParams
				.get("AUTHENTICATION_MAP_PARAMS");
		String sJson = new String(data);
		JSONObject json = null;
		try {
			json = new JSONObject(sJson);
		} catch (JSONException e) {
			// An unparsable body becomes the generic error message, and json stays null, so the
			// branch below is skipped.
			Context context = (Context) params.get("CONTEXT_PARAM");
			params.put("ERROR_MESSAGE_PARAM",
					context.getString(
							DeviceUtils.getResourceId(context,
									"authentication_generic_error", "string")));
		}
		if (json != null) {
			try {
				// A missing or null ResponseStatus means success; if it is present, the server
				// returned an error and its Message is used.
				if (json.isNull("ResponseStatus")) {
					// Only a register response carries generated credentials; they are copied into
					// params so the caller receives them in onRegisterSuccess.
					if (url.equals(ServiceUrls.getInstance().getRegisterUrl())) {
						String sUserName = (String) json
								.get("UserName");
						String sPassword = (String) json
								.get("Password");
						params.put("USERNAME_PARAM",
								sUserName);
						params.put("PASSWORD_PARAM",
								sPassword);
					}
					// Updates the shared sessionId as well as the params copy that is handed to
					// the callback.
					sessionId = (String) json
							.get("SessionId");
					params.put("SESSION_ID_PARAM",
							sessionId);
					if (!json.isNull("LandingUrl")) {
						params.put("LANDING_URL_PARAM",
								(String) json.get("LandingUrl"));
					}
					// Returning here keeps the success path from reading ResponseStatus.
					return;
				}
				JSONObject responseStatus = (JSONObject) json
						.get("ResponseStatus");
				String message = (String) responseStatus
						.get("Message");
				params.put("ERROR_MESSAGE_PARAM",
						message);
			} catch (JSONException e) {
				LOG.d(LOG_TAG,
						"Exception in json response: " + e.getMessage(), e);
				Context context = (Context) params.get("CONTEXT_PARAM");
				params.put("ERROR_MESSAGE_PARAM",
						MessageFormat.format(
								context.getString(
										DeviceUtils.getResourceId(context,
												"authentication_error",
												"string")),
								e.getMessage()));
			}
		}
	}

	/**
	 * Chooses the register or authentication callback by comparing the URL with the service URLs,
	 * and any other URL gets no callback. Success or failure depends only on whether
	 * ERROR_MESSAGE_PARAM was stored in params.
	 */
	@Override
	public void onConnectionClosed(String url, Map requestParams) {
		LOG.d(LOG_TAG, "Connection closed on url: " + url);
		Map params = (Map) requestParams
				.get("AUTHENTICATION_MAP_PARAMS");
		AuthCallback listener = (AuthCallback) requestParams
				.get("AUTHENTICATION_LISTENER_PARAM");

		if (url.equals(ServiceUrls.getInstance().getRegisterUrl())) {
			if (params.containsKey("ERROR_MESSAGE_PARAM")) {
				String errorMessage = (String) params
						.get("ERROR_MESSAGE_PARAM");
				listener.onRegisterFailure(new AuthException(errorMessage),
						params);
			} else {
				listener.onRegisterSuccess(params);
			}
		} else if (url.equals(ServiceUrls.getInstance().getAuthenticationUrl())) {
			if (params.containsKey("ERROR_MESSAGE_PARAM")) {
				String errorMessage = (String) params
						.get("ERROR_MESSAGE_PARAM");
				listener.onAuthenticationFailure(new AuthException(errorMessage),
						params);
			} else {
				listener.onAuthenticationSuccess(params);
			}

		}
	}

	/**
	 * Transport failures skip the params check and pass the fetcher's exception straight to the
	 * matching failure callback.
	 */
	@Override
	public void onRequestFailed(String url, Exception exception,
			Map requestParams) {
		LOG.e(LOG_TAG, "Exception calling url: " + url);
		Map params = (Map) requestParams
				.get("AUTHENTICATION_MAP_PARAMS");
		AuthCallback listener = (AuthCallback) requestParams
				.get("AUTHENTICATION_LISTENER_PARAM");
		if (url.equals(ServiceUrls.getInstance().getRegisterUrl())) {
			listener.onRegisterFailure(exception, params);
		} else if (url.equals(ServiceUrls.getInstance().getAuthenticationUrl())) {
			listener.onAuthenticationFailure(exception, params);
		}
	}

	/**
	 * Only forgets the local id; no request is sent.
	 */
	public void clearSession() {
		sessionId = null;
	}

	public String getSessionId() {
		return sessionId;
	}
}
