package com.velnoza.jbp.sas.saf.common.exception;

import com.velnoza.jbp.common.exception.JBPException;

/**
 * Thrown when a service cannot be invoked.
 */
public class ServiceInvocationException extends JBPException {

	public ServiceInvocationException(String msg) {
		super(msg);
	}

	public ServiceInvocationException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
