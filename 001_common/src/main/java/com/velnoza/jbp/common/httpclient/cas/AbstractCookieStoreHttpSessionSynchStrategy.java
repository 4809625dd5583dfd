/*
 * Covers the read half of keeping cookies in step with the user's HTTP session: before a request,
 * cookies kept in a store in the session are written into the client's state. Subclasses supply
 * the write half that saves them back after a request.
 */
package com.velnoza.jbp.common.httpclient.cas;

import com.velnoza.jbp.common.core.RequestContextHolder;
import com.velnoza.jbp.common.httpclient.CookieStore;

import javax.servlet.http.HttpSession;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract  class AbstractCookieStoreHttpSessionSynchStrategy implements CookieStoreHttpSessionSynchStrategy {

	private static final Log logger = LogFactory.getLog(AbstractCookieStoreHttpSessionSynchStrategy.class);

	/**
	 * Session attribute that holds the cookie store; both halves read it through the getter, so
	 * they stay in step when it is changed.
	 */
	private String cookieStoreSessionAttrName = "VelnoZaPresto_cookieStore";

	/**
	 * The session comes from the request bound to the current thread. If no store is in the
	 * session yet, the client's state is left as it was.
	 */
	public void copyCookiesFromPrestoSession(HttpClient httpClient) {
		CookieStore cookieStore = null;
		HttpSession sess =RequestContextHolder.getRequestContext().getHttpRequest().getSession();
		if (sess != null) {
			cookieStore = (CookieStore) sess.getAttribute(getCookieStoreSessionAttrName());
			if (cookieStore != null) {
				cookieStore.writeToHttpState(httpClient.getState());
			} else {
				if (logger.isDebugEnabled())
					logger.debug("CookieStore is not in the session");
			}
		}
	}
	
	public String getCookieStoreSessionAttrName() {
		return cookieStoreSessionAttrName;
	}
	
	public void setCookieStoreSessionAttrName(String cookieStoreSessionAttrName) {
		this.cookieStoreSessionAttrName = cookieStoreSessionAttrName;
	}
}
