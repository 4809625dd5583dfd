package com.velnoza.jbp.common.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.protocol.Protocol;

/**
 * 
 * An implementation of an httpClient that handles self signed ssl certs
 *
 */
public class SelfSignedSSLHttpClient implements HttpClientWrapper {

	private HttpClient httpClient = null;
	
	/**
	 * Default constructor, instantiates an HttpClient object
	 * to use to execute HTTP requests against external HTTP servers
	 */
	public SelfSignedSSLHttpClient() {
		httpClient = new HttpClient();
	}
	/**
	 * @return the configuration of the httpclient
	 */
	public HostConfiguration getHostConfiguration() {
		return this.httpClient.getHostConfiguration();
	}
	
	/**
	 * @return the actual httpclient object used
	 */
	public HttpClient getInnerHttpClient() {
		return this.httpClient;
	}
	
	/**
	 * @return the state of the httpclient
	 */
	public HttpState getState() {
		return this.httpClient.getState();
	}

	/**
	 * Executes an HTTP method against a target endpoint defined by the target.  This MUST be the
	 * fully qualified url for the remote reference.  The return value is an input stream for the 
	 * resource returned by the endpoint.
	 * 
	 * @param method - method to execute
	 * @param target - endpoint to execute the method against
	 */
	public InputStream executeMethod(HttpMethod method, String target) throws HttpClientWrapperException {
		try {
			// a self-signed cert protocol factory for https, using the endpoint's port, for this client only
			URL	targetURL = new URL(target);
			int 		port  = ( ( targetURL.getPort() == -1 ) ? 443 : targetURL.getPort() );
			// The protocol is built fresh on every call, so its port always matches this target.
			// It reaches only this request, through the host configuration wrapper.
			Protocol 	selfSignedHttps = new Protocol("https",
	                 new SelfSignedSSLProtocolSocketFactory(), port);
			
			// send the request
			httpClient.executeMethod(new ClientProtocolHostConfiguration(httpClient.getHostConfiguration(), selfSignedHttps), method);
			
			// The stream is tied to the method, so the caller should read it before releasing the
			// method's connection.
			return method.getResponseBodyAsStream();
		}
		catch (MalformedURLException ex) {
			// Only the message is kept and the original exception is not chained as the cause.
			throw new HttpClientWrapperException("The endpoint reference is not valid: " + ex.getMessage());
		}
		catch (IOException ex) {
			throw new HttpClientWrapperException(ex.getMessage());
		}
	}

}
