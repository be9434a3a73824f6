package com.velsator.nextasy.net;

import java.util.Map;

/**
 * Told of each stage of an HttpFetcher request; params is the map the request was made with.
 */
public interface HttpResponseListener {

	public void onRequestStarted(String url, Map params);

	public void onResponseReceived(String url, Map params, byte[] data, int statusCode);

	public void onConnectionClosed(String url, Map params);

	public void onRequestFailed(String url, Exception exception, Map params);
}
