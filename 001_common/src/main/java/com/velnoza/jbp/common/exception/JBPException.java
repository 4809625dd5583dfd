package com.velnoza.jbp.common.exception;

/**
 * Root exception for the JBP hierarchy.
 */
public class JBPException extends Exception {
 
	/**
	 * This is the checked root of the hierarchy, so callers must declare or catch it, unlike
	 * JBPRuntimeException.
	 */
	public JBPException() {
		super();
	}

	/**
	 * @param msg
	 */
	public JBPException(String msg) {
 		super(msg);
	}

	/**
	 * @param cause
	 */
	public JBPException(Throwable cause) {
 		super(cause);
	}

	/**
	 * @param msg
	 * @param cause
	 */
	public JBPException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
