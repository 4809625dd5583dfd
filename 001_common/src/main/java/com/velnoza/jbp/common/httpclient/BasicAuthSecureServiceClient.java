package com.velnoza.jbp.common.httpclient;

import com.velnoza.jbp.common.plugin.ServiceInvocationContext;
import com.velnoza.jbp.common.security.profile.BasicAuthSecurityProfile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * BasicAuthSecureServiceClient provides the service client used for basic auth.
 */
public class BasicAuthSecureServiceClient extends BaseSecureServiceClient {
	
	private HttpClient httpClient;
	private HttpMethod httpMethod;
	
	public BasicAuthSecureServiceClient() {
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#close()
	 */
	public void close(){
		if( httpMethod != null ){
			httpMethod.releaseConnection();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getResponseHeaders()
	 */
	public Map<String, String> getResponseHeaders(){
		// Unlike the status getters, this has no null check, so call it only after getData.
		return convertHeadersToMap(httpMethod.getResponseHeaders());
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getStatusCode()
	 */
	public int getStatusCode(){
		if( httpMethod != null ){
			return httpMethod.getStatusCode();
		}
		// A result of -1 means no request has been made yet.
		return -1;
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getStatusText()
	 */
	public String getStatusText(){
		if( httpMethod != null ){
			return httpMethod.getStatusText();
		}
		return null;
	}
	
	/**
	 * Gets the 'data' from the specified service.  Actually invokes the service.
	 * 
	 * @param requestData the parameters data being sent
	 * @param invCtx a ServiceInvocationContext
	 */
	public InputStream getData(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException {
		
		logger.debug("------invoking using basic auth service client .....");
		
		try {
			// The context must carry a BasicAuthSecurityProfile; any other profile fails this cast
			// and is reported as a generic error.
			BasicAuthSecurityProfile basicProfile = (BasicAuthSecurityProfile) invCtx.getSecurityProfile();
			String username = basicProfile.getUserName();
			String password = basicProfile.getPassword();
			
			httpClient = getDefaultHTTPClient();
			
			// default to a GET
			String invType = invCtx.getInvocationType();
			if (invType == null || invType.trim().length() == 0) {
				invType = "GET";
			}
			
			// create the method based on what the service client wants
			if (invType.equals("GET")) {
				// For GET the request data is the whole URI, while credentials are scoped to the
				// service URL's host and port below, so both must name the same host and port.
				httpMethod = new GetMethod(requestData);
			}
			else if (invCtx.getInvocationType().equals("POST")) {
				// if it's a POST send in all of the URL parameters as the post body
				httpMethod = new PostMethod(invCtx.getServiceURL());
				((PostMethod) httpMethod).setRequestBody(requestData);
			}
			
			URL endPointURL = new URL(invCtx.getServiceURL());
			int port = endPointURL.getPort() == -1 ? endPointURL.getDefaultPort() : endPointURL.getPort();
			AuthScope authScope = new AuthScope(endPointURL.getHost(), port);
			// Credentials go into the state of the fresh client, so they apply to this call only.
			httpClient.getState().setCredentials(authScope, new UsernamePasswordCredentials(username, password));
			
			setupHttpProxy(httpClient, httpMethod);
			
			httpMethod.addRequestHeader("User-Agent", "VelnoZa Enterprise Mashup Server");
			
			// execute the method
			httpClient.executeMethod(httpMethod);
			
			// The caller must read this stream before close() releases the connection.
			return httpMethod.getResponseBodyAsStream();
		}
		catch (HttpException ex) {
			logger.debug("http error...", ex);
			throw new SecureServiceClientException("http error", ex);
		}
		catch (IOException ex) {
			logger.debug("io error...", ex);
			throw new SecureServiceClientException("io error", ex);
		}
		catch (Exception ex) {
			logger.debug("error...", ex);
			throw new SecureServiceClientException("error", ex);
		}
		
	}
	
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getMetadata(java.lang.String, com.velnoza.jbp.common.plugin.ServiceInvocationContext)
	 */
	public InputStream getMetadata(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException {
		return getData(requestData, invCtx);
	}
	
}
