package com.velnoza.jbp.common.httpclient;

import java.io.InputStream;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;

/**
 * An HttpClient wrapper.
 */
public interface HttpClientWrapper {
	
	/** Gets the HostConfiguration settings. */
	public HostConfiguration getHostConfiguration();
	
	/** Gets the State info. */
	public HttpState getState();
	
	/** Gets the inner client. */
	public HttpClient getInnerHttpClient();
	
	/* Executes the HttpMethod. */
	public InputStream executeMethod(HttpMethod httpMethod, String endpointRef) throws HttpClientWrapperException;
	
}
