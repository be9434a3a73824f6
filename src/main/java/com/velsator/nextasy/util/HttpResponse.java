package com.velsator.nextasy.util;

/**
 * The body and status code of a finished download.
 */
public class HttpResponse {

	private final byte[] data;
	private final int statusCode;

	public HttpResponse(byte[] data, int statusCode) {
		this.data = data;
		this.statusCode = statusCode;
	}

	public byte[] getData() {
		return data;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
