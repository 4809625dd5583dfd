/*
 * Runs a method against a CAS-protected service and returns the HTTP status code; the
 * three-argument form lets the caller choose the service URL.
 */
package com.velnoza.jbp.common.httpclient.cas;

import com.velnoza.jbp.common.httpclient.SecureServiceClientException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;

public interface CasHttpClient {
	public int executeMethod(HttpClient httpClient, HttpMethod method) throws SecureServiceClientException;
	public int executeMethod(HttpClient httpClient, HttpMethod method, String serviceUrlOverwrite) throws SecureServiceClientException;
}
