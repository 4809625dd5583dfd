package com.velnoza.jbp.common.httpclient;

import com.velnoza.jbp.common.config.ConfigManager;
import com.velnoza.jbp.common.plugin.ServiceInvocationContext;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * BaseSecureServiceClient provides support for subclasses that wish to override specific
 * methods of the getData(), getMetadata() interface.
 */
public abstract class BaseSecureServiceClient implements SecureServiceClient {
	
	/** the static log instance */
	protected static final Log logger = LogFactory.getLog(BaseSecureServiceClient.class);
 	
	// ************************************************************************
	// Implements the SecureServiceClient Interface
	//  Leaves all of these methods subclasses for implement.
	// ************************************************************************
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getMetadata(java.lang.String, com.velnoza.jbp.common.plugin.ServiceInvocationContext)
	 */
	public abstract InputStream getMetadata(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException;
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getData(java.lang.String, com.velnoza.jbp.common.plugin.ServiceInvocationContext)
	 */
	public abstract InputStream getData(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException;
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getResponseHeaders()
	 */
	public abstract Map<String, String>  getResponseHeaders();
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getStatusCode()
	 */
	public abstract int getStatusCode();
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getStatusText()
	 */
	public abstract String getStatusText();
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#close()
	 */
	public abstract void close();
	
	/**
	 * The proxy is configured only when the settings report it in use; otherwise the client
	 * connects directly.
	 */
	public void setupHttpProxy(HttpClient httpClient, HttpMethod httpMethod) {
		HttpProxyInfo proxyInfo = HttpProxyManager.getInstance().getProxySettings();
		if( proxyInfo.isUseProxy() ){
			HttpProxyManager.getInstance().configureHttpProxyClient(httpClient, httpMethod);
		}
	}
	
	/**
	 * A new client is built on each call, so no connection or cookie state is shared between
	 * requests. A timeout of 0, the default, means wait without limit.
	 */
	public HttpClient getDefaultHTTPClient() {
		// client timeout settings, which can be set using the http.socket.timeout and
		// http.connection.timeout configuration properties
		int sotimeout  = ConfigManager.getInstance().getInt("http.socket.timeout", 0);
		int conntimeout = ConfigManager.getInstance().getInt("http.connection.timeout", 0);
		if (logger.isDebugEnabled()) {
			logger.debug("setting socket timeout to: " + sotimeout + " and connection timeout to: " + conntimeout);
		}
		HttpClientParams params = new HttpClientParams();
		params.setSoTimeout(sotimeout);
		HttpClient httpClient = new HttpClient(params);
		// The connection timeout belongs to the connection manager params, not to the client
		// params that carry the socket timeout.
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(conntimeout);
		return httpClient;
	}
	
	public HttpProxyInfo getHttpProxySettings(){
		return HttpProxyManager.getInstance().getProxySettings();
	}
	
	/**
	 * Converts the passed in array of <code>Headers</code> into
	 * a Map.  Header names are converted to lowercase for easy lookups.
	 * 
	 * @param headers
	 * @return
	 */
	public Map<String, String> convertHeadersToMap(Header[] headers){
		
		// Keys are lowercased, so look headers up in lowercase. For a repeated header such as
		// Set-Cookie only the last value is kept, and null input gives an empty map.
		Map<String,String> responseHeaders = new HashMap<String,String>();
		if (headers != null) {
			for (int i = 0; i < headers.length; i++) {
				responseHeaders.put(
					headers[i].getName().toLowerCase(), headers[i].getValue());
			}
		}
		return responseHeaders;
	}
	
}
