package com.velnoza.jbp.common.core;

/**
 * Holds objects of RequestContext in thread-local fashion for the entire request processing.  Thread local request maintains  
 * internal consistency of the context object which is of context to the request itself.
 * 
 */

public class RequestContextHolder {
	
	
	/**
	 * Threads started from a request thread inherit the same context reference. Pooled threads
	 * keep their value until clearContext runs.
	 */
	private static final ThreadLocal threadLocal = new InheritableThreadLocal(); 
	
	/**
	 * @returns RequestContext for the current thread
	 */
	public static RequestContext getRequestContext() {
		return (RequestContext) threadLocal.get();
	}
	
	/**
	 * Sets a RequestContext object to the current request
	 */
	public static void setRequestContext(RequestContext requestContext) {
		threadLocal.set(requestContext);
	}
	
	/**
	 * Clears the current request context thread local object
	 */
	public static void clearContext() {
		// Setting null ensures the next request served by a pooled thread does not see this one's
		// context.
		threadLocal.set(null);
	}
	
}
