/*
 * Adapts one Commons HttpClient to the HttpClientWrapper interface. Executing a method returns its
 * response body stream. Host configuration and state come straight from the inner client, so
 * changes made through them apply to later executions.
 */
package com.velnoza.jbp.common.httpclient;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;

/**
 * Basic HTTP Client wrapper which just delegates to the
 * inner HttpClient.
 */
public class BasicHttpClient implements HttpClientWrapper {
	
	/** the inner client */
	private HttpClient client = null;
	
	public BasicHttpClient() {
		// Each wrapper owns one HttpClient with default parameters, and every executeMethod call
		// on this wrapper uses it.
		client = new HttpClient();
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.HttpClientWrapper#executeMethod(org.apache.commons.httpclient.HttpMethod, java.lang.String)
	 */
	public InputStream executeMethod(HttpMethod httpMethod, String endpointRef) throws HttpClientWrapperException {
		// endpointRef is not used here. HttpException and IOException both become
		// HttpClientWrapperException, which carries only the original message.
		try {
			client.executeMethod(httpMethod);
			return httpMethod.getResponseBodyAsStream();
		}
		catch (HttpException ex) {
			throw new HttpClientWrapperException(ex.getMessage());
		}
		catch (IOException ex) {
			throw new HttpClientWrapperException(ex.getMessage());
		}
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.HttpClientWrapper#getHostConfiguration()
	 */
	public HostConfiguration getHostConfiguration() {
		return client.getHostConfiguration();
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.HttpClientWrapper#getInnerHttpClient()
	 */
	public HttpClient getInnerHttpClient() {
		return client;
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.HttpClientWrapper#getState()
	 */
	public HttpState getState() {
		return client.getState();
	}
	
	
}
