package com.velnoza.jbp.common.exception;

/**
 * Root runtime exception for the JBP hierarchy.
 */
public class JBPRuntimeException extends RuntimeException {
	
	/**
	 * This is the unchecked counterpart of JBPException, and it has no cause-only constructor.
	 */
	public JBPRuntimeException() {
		super();
	}

	/**
	 * @param msg
	 */
	public JBPRuntimeException(String msg) {
 		super(msg);
	}

	/**
	 * @param msg
	 * @param cause
	 */
	public JBPRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
