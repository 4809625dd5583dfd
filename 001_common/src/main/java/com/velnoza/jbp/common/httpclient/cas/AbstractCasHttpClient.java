/*
 * Holds the steps shared by clients that call services protected by CAS. A subclass runs the
 * request, decides through isAuthenticationRequested whether the service asked for a login, and if
 * so gets a proxy ticket from the current user's CAS assertion, appends it to the query string and
 * sends the request again. The ticket parameter name, extra request headers and the cookie synch
 * strategy are settings held here.
 */
package com.velnoza.jbp.common.httpclient.cas;

import com.velnoza.jbp.common.exception.ReloginRequiredException;
import com.velnoza.jbp.common.httpclient.SecureServiceClientException;
import com.velnoza.jbp.common.security.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jasig.cas.client.validation.Assertion;

public abstract class AbstractCasHttpClient implements CasHttpClient {

	private static final Log logger = LogFactory.getLog(AbstractCasHttpClient.class);

	/**
	 * Query parameter name used by appendTicketToQueryString; defaults to "ticket".
	 */
	private String ticketHttpParamName = "ticket";

	/**
	 * Subclasses call this strategy without a null check, so it must be set before executeMethod
	 * runs.
	 */
	private CookieStoreHttpSessionSynchStrategy httpSessionSynchStrategy;

	private Map<String, String> requestHttpHeaders = new HashMap<String, String>();

	/**
	 * Passing null makes subclasses fall back to the method's own URI as the service URL for the
	 * proxy ticket.
	 */
	public int executeMethod(HttpClient httpClient, HttpMethod method) throws SecureServiceClientException {
		return executeMethod(httpClient, method, null);
	}

	public abstract int executeMethod(HttpClient httpClient, HttpMethod method, String serviceUrl) throws SecureServiceClientException;

	protected void applyRequestHeaders(HttpMethod method) {
		// The map can be null or replaced through the raw-typed setter; a null map adds nothing,
		// and any entry with a blank key or blank value is skipped.
		if (requestHttpHeaders != null) {
			for (Map.Entry<String, String> header : requestHttpHeaders.entrySet()) {
				if (StringUtils.isNotBlank(header.getKey()) && StringUtils.isNotBlank(header.getValue())) {
					method.addRequestHeader(header.getKey(), header.getValue());
				}
			}
		}
	}

	/**
	 * Example: with query "a=1", ticket "PT-1" and the default name, the result is
	 * "a=1&ticket=PT-1"; with no query string it is just "ticket=PT-1".
	 */
	protected void appendTicketToQueryString(HttpMethod method, String ticket) {
		String oldQueryString = method.getQueryString();
		String ticketParamWithValue = getTicketHttpParamName() + "=" + ticket;
		String newQueryString =  (oldQueryString == null) ? ticketParamWithValue : oldQueryString + "&" + ticketParamWithValue;

		if (logger.isDebugEnabled()) {
			logger.debug("Appended ticket to query string. " + newQueryString);
		}
		method.setQueryString(newQueryString);
	}

	/**
	 * Tells from the response whether the service asked for CAS authentication.
	 */
	protected abstract boolean isAuthenticationRequested(HttpMethod method);

	/**
	 * The ticket comes from the credentials of the current authentication, which must be a CAS
	 * Assertion. A null proxy ticket means the proxy-granting ticket could not issue one, so the
	 * user is asked to log in again; any other kind of credentials is refused outright.
	 */
	protected String getProxyTicketForService(String serviceUrl) throws SecureServiceClientException {
		if (logger.isDebugEnabled()) {
			logger.debug("Getting Proxy Ticket for service:" + serviceUrl);
		}
		Object cred = SecurityUtils.getAuthentication().getCredentials();
		if (cred instanceof Assertion) {
			Assertion assrt = (Assertion) cred;
			String proxyTicket = assrt.getPrincipal().getProxyTicketFor(serviceUrl);
			if (logger.isDebugEnabled()) {
				logger.debug("Got Proxy Ticket:" + proxyTicket);
			}
			if (proxyTicket == null)
				throw new ReloginRequiredException("Failed to obtain PT, using PGT. Need to reuthenticate to Presto to obtain new PGT");
			else 
				return proxyTicket;
		} else {
			throw new SecureServiceClientException("In order to call CAS protected services you must authenticate to Presto using CAS");
		}
	}

	/**
	 * Returns the full URI, query string included.
	 */
	protected String getServiceUrlFromHttpMethod(HttpMethod method) throws URIException {
		return method.getURI().toString();
	}	

	public String getTicketHttpParamName() {
		return ticketHttpParamName;
	}

	public void setTicketHttpParamName(String ticketHttpParamName) {
		this.ticketHttpParamName = ticketHttpParamName;
	}

	public CookieStoreHttpSessionSynchStrategy getHttpSessionSynchStrategy() {
		return httpSessionSynchStrategy;
	}

	public void setHttpSessionSynchStrategy(CookieStoreHttpSessionSynchStrategy httpSessionSynchStrategy) {
		this.httpSessionSynchStrategy = httpSessionSynchStrategy;
	}

	public Map getRequestHttpHeaders() {
		return requestHttpHeaders;
	}

	/**
	 * Entries are read as String pairs in applyRequestHeaders, so a non-String key or value fails
	 * there with a ClassCastException.
	 */
	public void setRequestHttpHeaders(Map requestHttpHeaders) {
		this.requestHttpHeaders = requestHttpHeaders;
	}
}
