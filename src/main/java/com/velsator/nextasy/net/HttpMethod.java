/*
 * Request methods; HttpFetcher sends the constant's name as the HTTP verb.
 */
package com.velsator.nextasy.net;

public enum HttpMethod {
	GET,
	POST
}
