package com.velnoza.jbp.common.httpclient;

import com.velnoza.jbp.common.exception.JBPRuntimeException;
import com.velnoza.jbp.common.plugin.ServiceInvocationContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * AbstractSecureServiceClient provides the base implementation for all secure
 * service client subclasses. This class should be subclassed for implementing
 * custom service clients.
 */
public abstract class AbstractSecureServiceClient extends BaseSecureServiceClient {
	
	/** the http method that has been invoked by an concrete subtype */
	private HttpMethod httpMethod;
	
	// ************************************************************************
	// Implements the SecureServiceClient Interface
	// ************************************************************************
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getMetadata(java.lang.String, com.velnoza.jbp.common.plugin.ServiceInvocationContext)
	 */
	public InputStream getMetadata(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException {
		// Metadata and data requests are sent the same way; override this to tell them apart.
		return getData(requestData, invCtx);
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getData(java.lang.String, com.velnoza.jbp.common.plugin.ServiceInvocationContext)
	 */
	public InputStream getData(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException {
		
		// Preprocessing runs outside the try block, so an exception from it reaches the caller
		// unwrapped and unlogged.
		String modifiedData = preprocessRequestData(requestData, invCtx);
		
		try {
			HttpClient httpClient = getDefaultHTTPClient();
			
			// A null or blank type means GET. The check is case-sensitive, so "get" or "post" end
			// in the unsupported-type exception.
			String invType = invCtx.getInvocationType();
			if (invType == null || invType.trim().length() == 0) {
				invType = "GET";
			}
			
			// create the method based on what the service client wants
			if (invType.equals("GET")) {
				// For GET the preprocessed request data is the whole URI, and the service URL is
				// not used.
				httpMethod = new GetMethod(modifiedData);
			}
			else if (invCtx.getInvocationType().equals("POST")) {
				// if it's a POST send in all of the URL parameters as the post body
				httpMethod = new PostMethod(invCtx.getServiceURL());
				((PostMethod) httpMethod).setRequestBody(modifiedData);
			}
			else {
				throw new SecureServiceClientException("Unsupported invocation type: " + invType);
			}
			
			// Proxy setup and the subclass hook run after the method exists and before execution,
			// so both can change the client and the method.
			setupHttpProxy(httpClient, httpMethod);
			
			beforeExecuteHttpMetod(httpClient, httpMethod, invCtx);
			
			// execute the method and return result
			httpClient.executeMethod(httpMethod);
			// The method stays in a field, so status, headers and close refer to the last call,
			// and concurrent calls on one instance overwrite each other.
			return postprocessResponse(httpClient, httpMethod, invCtx);
		}
		catch (JBPRuntimeException ex) {
			throw ex;
		}
		catch (HttpException ex) {
			logger.debug("http error...", ex);
			throw new SecureServiceClientException(ex.getMessage(), ex);
		}
		catch (IOException ex) {
			logger.debug("io error...", ex);
			throw new SecureServiceClientException(ex.getMessage(), ex);
		}
		catch (Exception ex) {
			logger.debug("error...", ex);
			throw new SecureServiceClientException(ex.getMessage(), ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getResponseHeaders()
	 */
	public Map<String,String> getResponseHeaders(){
		// This requires a prior getData or setHttpMethod, because httpMethod is null until then;
		// only close() checks for null.
		Header[] headers = httpMethod.getResponseHeaders();
		return convertHeadersToMap(headers);
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getStatusCode()
	 */
	public int getStatusCode(){
		return httpMethod.getStatusCode();
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#getStatusText()
	 */
	public String getStatusText(){
		return httpMethod.getStatusText();
	}
	
	/* (non-Javadoc)
	 * @see com.velnoza.jbp.common.httpclient.SecureServiceClient#close()
	 */
	public void close(){
		if( httpMethod != null ){
			// Read the returned response stream before calling this, since it releases the
			// connection behind that stream.
			httpMethod.releaseConnection();
		}
	}
	
	// ************************************************************************
	// Template methods for subclasses
	// ************************************************************************
	
	/**
	 * Subclasses should override this method if the initial <i>requestData</i>
	 * should be preprocessed. For example, security profiles that add or
	 * changed something in the requestData should override this method and return
	 * the modified value.
	 * 
	 * @param requestData
	 * @param invCtx
	 * @return
	 * @throws SecureServiceClientException
	 */
	protected String preprocessRequestData(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException {
		return requestData;
	}
	
	/**
	 * Subclasses may override this method to process the response after
	 * the HTTP method has been executed.
	 *
	 * @param httpClient
	 * @param httpMethod
	 * @param invCtx 	the service invocation context
	 * @return the response stream
	 */
	protected InputStream postprocessResponse(HttpClient httpClient,
			HttpMethod httpMethod, ServiceInvocationContext invCtx) throws SecureServiceClientException {
		try {
			return httpMethod.getResponseBodyAsStream();
		}
		catch (IOException io) {
			throw new SecureServiceClientException("", io);
		}
	}
	
	/**
	 * Subclasses may override this method, which is called right before
	 * the HTTP method is executed.
	 * This can be used to add your own credentials to the HttpClient session
	 * or other processing options.
	 * 
	 * @param httpClient
	 * @param httpMethod
	 * @param invCtx	 the service invocation context
	 * @throws SecureServiceClientException
	 */
	protected void beforeExecuteHttpMetod(HttpClient httpClient,
			HttpMethod httpMethod, ServiceInvocationContext invCtx) throws SecureServiceClientException {
	}
	
	/**
	 * Subclasses should call this method to set the HttpMethod.
	 * 
	 * @param method	the HttpMethod
	 */
	protected void setHttpMethod(HttpMethod method) {
		// This replaces the method that getResponseHeaders, getStatusCode, getStatusText and close
		// act on.
		this.httpMethod = method;
	}
	
}
