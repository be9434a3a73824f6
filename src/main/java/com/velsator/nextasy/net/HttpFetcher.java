/*
 * Each request reports onRequestStarted first, then either onResponseReceived immediately followed
 * by onConnectionClosed, or onRequestFailed alone. The connection is disconnected in every case.
 * Without async, the network work and all callbacks run on the calling thread, which blocks until
 * the whole response has been read.
 */
package com.velsator.nextasy.net;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import com.velsator.nextasy.util.FileUtil;

/**
 * Sends HTTP requests. The params map gives HTTP_METHOD (GET when absent), HTTP_POST_DATA and the
 * CONTENT_TYPE_HEADER, ACCEPT_HEADER and SESSIONID_HEADER request headers. An async request runs
 * on its own thread and its listener is called on the main thread.
 */
public class HttpFetcher {

	private static HttpFetcher instance = null;

	private HttpFetcher() {
	}

	public synchronized static HttpFetcher getInstance() {
		if (instance == null) {
			instance = new HttpFetcher();
		}
		return instance;
	}

	public void fetch(final String url, final Map params, final HttpResponseListener listener, boolean async) {
		if (!async) {
			request(url, params, listener, null);
			return;
		}
		// Created on the calling thread but bound to the main looper, so callbacks reach the main
		// thread wherever fetch is called from.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				request(url, params, listener, handler);
			}
		}).start();
	}

	private void request(final String url, final Map params, final HttpResponseListener listener, Handler handler) {
		deliver(handler, new Runnable() {
			public void run() {
				listener.onRequestStarted(url, params);
			}
		});
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// A value under HTTP_METHOD must be an HttpMethod, otherwise the cast throws and
			// onRequestFailed is called.
			HttpMethod method = params.get("HTTP_METHOD") != null ? (HttpMethod) params.get("HTTP_METHOD") : HttpMethod.GET;
			connection.setRequestMethod(method.name());
			setHeader(connection, "Content-Type", params.get("CONTENT_TYPE_HEADER"));
			setHeader(connection, "Accept", params.get("ACCEPT_HEADER"));
			setHeader(connection, "SESSIONID_HEADER", params.get("SESSIONID_HEADER"));
			String postData = (String) params.get("HTTP_POST_DATA");
			// Only a non-null HTTP_POST_DATA opens the output stream; its UTF-8 bytes form the
			// body, whatever the method.
			if (postData != null) {
				connection.setDoOutput(true);
				OutputStream output = connection.getOutputStream();
				output.write(postData.getBytes("UTF-8"));
				output.close();
			}
			final int statusCode = connection.getResponseCode();
			// Status 400 and above read the error body, so a 404 still reaches onResponseReceived
			// with its status rather than onRequestFailed; a null stream gives an empty array.
			InputStream input = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			final byte[] data = input == null ? new byte[0] : FileUtil.readBytes(input);
			deliver(handler, new Runnable() {
				public void run() {
					listener.onResponseReceived(url, params, data, statusCode);
					listener.onConnectionClosed(url, params);
				}
			});
		} catch (final Exception e) {
			// Any exception, from a malformed URL to a failed read, goes to onRequestFailed
			// instead of reaching the caller.
			deliver(handler, new Runnable() {
				public void run() {
					listener.onRequestFailed(url, e, params);
				}
			});
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void setHeader(HttpURLConnection connection, String name, Object value) {
		if (value != null) {
			connection.setRequestProperty(name, value.toString());
		}
	}

	private static void deliver(Handler handler, Runnable callback) {
		if (handler == null) {
			callback.run();
		} else {
			handler.post(callback);
		}
	}
}
