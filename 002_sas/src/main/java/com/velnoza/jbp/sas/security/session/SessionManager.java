package com.velnoza.jbp.sas.security.session;

import com.velnoza.jbp.common.core.RequestContext;
import com.velnoza.jbp.common.core.Session;

/**
 * 
 * Interface for managing sessions.
 *
 */
public interface SessionManager
{
	/**
	 * Returns the status of a successfully validated session
	 */
	public static final int VALID_SESSION=1;
	/**
	 * Returns the status of an invalidated session
	 */	
	public static final int INVALID_SESSION=-1;
	/**
	 * Returns the status of a session that appears to be invalidated because it has expired. 
	 */
	public static final int SESSION_EXPIRED=-2;	
	
	/**
	 * Retrieves the session for the given request context.
	 * @param requestContext the request context
	 * @param validate validate the session before returning the Session object
	 * @return the session for the request context
	 */
	Session getSessionForRequest(RequestContext requestContext, boolean validate);
}
