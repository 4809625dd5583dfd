package com.velnoza.jbp.common.httpclient.cas;

import com.velnoza.jbp.common.httpclient.SecureServiceClientException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URI;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CasHttpClient derivative that assumes that if you have not authenticated, 
 * CAS server will return 302 FOUND redirecting you to the
 * CAS login page. CAS server needs to be configures so during authentication
 * flow it redirects to service url when authentication is successfull.
 */

public class CasHttpClientWith302Support extends AbstractCasHttpClient {

	private static final Log logger = LogFactory.getLog(CasHttpClientWith302Support.class);

	private String casLoginUrl;

	@Override
	public int executeMethod(HttpClient httpClient, HttpMethod method, String casServiceUrlOverwrite) throws SecureServiceClientException {
		// Setup http session related cookies
		getHttpSessionSynchStrategy().copyCookiesFromPrestoSession(httpClient);

		// Try to call the resource
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Calling service. URI:" + method.getURI());
			}
			// Redirects are not followed automatically, so a 302 to the CAS login page can be seen
			// and inspected.
			method.setFollowRedirects(false);
			int statusCode = httpClient.executeMethod(method);

			// If the attempt was not successful, then we need to authenticate
			if (isAuthenticationRequested(method)) {
				if (logger.isDebugEnabled())
					logger.debug("No session. Authentication required");

				// 1. Get the PT
				// 2. Add the ticket query param to method
				// 3. Execute method with follow redirects == true
				String serviceUrl = StringUtils.isNotBlank(casServiceUrlOverwrite) ? casServiceUrlOverwrite : getServiceUrlFromHttpMethod(method);
				String proxyTicket = getProxyTicketForService(serviceUrl);
				appendTicketToQueryString(method, proxyTicket);

				// With the ticket attached, redirects on the retry are followed by HttpClient
				// itself.
				method.setFollowRedirects(true);
				if (logger.isDebugEnabled()) {
					logger.debug("Calling service again with ticket. URI:" + method.getURI());
				}
				statusCode = httpClient.executeMethod(method);
				// Cookies are saved to the session only after the ticketed call. A first call that
				// succeeds leaves the session store untouched.
				getHttpSessionSynchStrategy().copyCookiesToPrestoSession(httpClient);
			} 
			// Otherwise a redirect not pointing to CAS login is followed manually
			// so that all cookies are included in the request
			else if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY){				
				String redirectLocation = getRedirectLocation(method);
				if (logger.isDebugEnabled())
					logger.debug("Manually following redirect to :" + redirectLocation);
				// The same method object is reused with the new URI. Only one redirect is followed
				// by hand, and a further 302 is returned to the caller.
				method.setURI(new URI(redirectLocation));
				statusCode = httpClient.executeMethod(method);
			}
			return statusCode;
		} catch (IOException ex) {
			throw new SecureServiceClientException("", ex);
		}
	}

	@Override
	protected boolean isAuthenticationRequested(HttpMethod method) {
		int statusCode = method.getStatusCode();
		// Only a 302 can mean authentication is required. Any other status, including 301 or 303,
		// returns false.
		if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
			try {
				String redirectLocation = normalizeUrl(getRedirectLocation(method));
				if (logger.isDebugEnabled()) {
					logger.debug("Got redirect to: " + redirectLocation);
					logger.debug("Cas login URL: " +  getCasLoginUrl());
				}				
				return redirectLocation.startsWith(casLoginUrl);
			} catch (MalformedURLException ex) {
				// An unparseable Location is treated as an ordinary redirect and is followed by
				// hand.
				logger.warn(ex);
				return false;
			}			
		}
		return false;
	}

	private String getRedirectLocation(HttpMethod method) {
		Header redirectLocationHeader = method.getResponseHeader("Location");
		return redirectLocationHeader.getValue();
	}

	private String normalizeUrl(String url) throws MalformedURLException {
		URL u1 = new URL(url);
		int port = u1.getPort() == -1 ? u1.getDefaultPort() : u1.getPort();
		return new URL(u1.getProtocol(), u1.getHost(), port, u1.getFile()).toExternalForm();
	}

	public String getCasLoginUrl() {
		return casLoginUrl;
	}

	public void setCasLoginUrl(String casLoginUrl) throws MalformedURLException {
		this.casLoginUrl = normalizeUrl(casLoginUrl);
	}
}
