/*
 * Saves the client's cookies into the cookie store in the user's session, creating the store when
 * missing, with no locking.
 */
package com.velnoza.jbp.common.httpclient.cas;

import com.velnoza.jbp.common.core.RequestContextHolder;
import com.velnoza.jbp.common.httpclient.CookieStore;

import javax.servlet.http.HttpSession;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Non-thread-safe HttpSession synch strategy
 */
public class ThreadUnsafeSynchStrategy extends AbstractCookieStoreHttpSessionSynchStrategy{

	private static final Log logger = LogFactory.getLog(ThreadUnsafeSynchStrategy.class);
	
	public void copyCookiesToPrestoSession(HttpClient httpClient) {
		HttpSession sess = RequestContextHolder.getRequestContext().getHttpRequest().getSession(true);
		// Two concurrent requests in one session can both find no store here; the later
		// setAttribute replaces the earlier store, and cookies read into the replaced one are
		// lost.
		CookieStore cookieStore = (CookieStore) sess.getAttribute(getCookieStoreSessionAttrName());

		if (cookieStore == null) {
			if (logger.isDebugEnabled())
				logger.debug("Cookie store is not in session. Will create one and setup in session");
			cookieStore  = new CookieStore();
			sess.setAttribute(getCookieStoreSessionAttrName(), cookieStore);
		}

		cookieStore.readFromHttpState(httpClient.getState());
	}
}
