package com.velnoza.jbp.common.httpclient.cas;

import com.velnoza.jbp.common.httpclient.SecureServiceClientException;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * HttpClient derivative that assumes that if you authentication is required,
 * CAS filter will send you 401 unauthorized header
 * 
 */
public class CasHttpClientWith401Support extends AbstractCasHttpClient {
	private static final Log logger = LogFactory.getLog(CasHttpClientWith401Support.class);

	@Override
	public int executeMethod(HttpClient httpClient, HttpMethod method, String casServiceUrlOverwrite) throws SecureServiceClientException {
		// Setup http session related cookies
		getHttpSessionSynchStrategy().copyCookiesFromPrestoSession(httpClient);

		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Calling service. URI:" + method.getURI());
			}
						
			// add the configured request headers
			applyRequestHeaders(method);
			
			int statusCode = httpClient.executeMethod(method);

			// Retry if authentication is required
			if (isAuthenticationRequested(method)) {
				if (logger.isDebugEnabled())
					logger.debug("No session. Authentication required");

				// 1. Get the PT
				// 2. Add the ticket query param to method
				// 3. Execute method again
				String serviceUrl = StringUtils.isNotBlank(casServiceUrlOverwrite) ? casServiceUrlOverwrite : getServiceUrlFromHttpMethod(method);
				String proxyTicket = getProxyTicketForService(serviceUrl);
				appendTicketToQueryString(method, proxyTicket);

				if (logger.isDebugEnabled()) {
					logger.debug("Calling service again with ticket. URI:" + method.getURI());
				}
				// The retry reuses the same method object, now carrying the ticket in its query
				// string.
				statusCode = httpClient.executeMethod(method);
				// Cookies are saved to the session only after a ticketed call. A first call that
				// succeeds does not update the session store.
				getHttpSessionSynchStrategy().copyCookiesToPrestoSession(httpClient);
			}
			
			return statusCode;
		} catch (IOException ex) {
			throw new SecureServiceClientException("", ex);
		}
	}

	protected boolean isAuthenticationRequested(HttpMethod method) {
		// Only a 401 triggers the ticket retry. Any other status is returned unchanged.
		return method.getStatusCode() == HttpStatus.SC_UNAUTHORIZED;		
	}	
}
