/*
 * Saves the client's cookies into the cookie store in the user's session after a request, creating
 * the store on first use. Finding or creating the store runs under a lock on this class, so one
 * lock is shared by every session in the JVM.
 */
package com.velnoza.jbp.common.httpclient.cas;

import com.velnoza.jbp.common.core.RequestContextHolder;
import com.velnoza.jbp.common.httpclient.CookieStore;

import javax.servlet.http.HttpSession;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Thread safe expensive HttpSession synch strategy.
 */
public class GlobalLockingSynchStrategy extends AbstractCookieStoreHttpSessionSynchStrategy {

	private static final Log logger = LogFactory.getLog(AbstractCookieStoreHttpSessionSynchStrategy.class);
	
	public void copyCookiesToPrestoSession(HttpClient httpClient) {
		// Passing true creates a session when the request has none, so a store can always be put
		// in place.
		HttpSession sess = RequestContextHolder.getRequestContext().getHttpRequest().getSession(true);
		CookieStore cookieStore = null;
		boolean isSetupCookieStoreInSession = false;
		
		// Checking and creating in one locked step keeps two concurrent requests in a session from
		// each putting in a new store and losing the other's cookies.
		synchronized (GlobalLockingSynchStrategy.class) {
			cookieStore = (CookieStore) sess.getAttribute(getCookieStoreSessionAttrName());
			if (cookieStore == null) {
				cookieStore = new CookieStore();
				sess.setAttribute(getCookieStoreSessionAttrName(), cookieStore);
				isSetupCookieStoreInSession = true;
			}
		}
		
		if (logger.isDebugEnabled() && isSetupCookieStoreInSession) {
			logger.debug("Cookie store was not in session. Has setup new one in session");
		}

		// Runs outside the lock; only finding or creating the store is guarded.
		cookieStore.readFromHttpState(httpClient.getState());
	}
}
