/*
 * Copies cookies between a client's state and the user's HTTP session, one direction per method.
 */
package com.velnoza.jbp.common.httpclient.cas;

import org.apache.commons.httpclient.HttpClient;

public interface CookieStoreHttpSessionSynchStrategy {

	public void copyCookiesFromPrestoSession(HttpClient httpClient);
	
	public void copyCookiesToPrestoSession(HttpClient httpClient);
}
