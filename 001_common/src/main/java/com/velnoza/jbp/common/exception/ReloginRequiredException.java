package com.velnoza.jbp.common.exception;

/**
 * Thrown to relogin
 */
public class ReloginRequiredException extends JBPRuntimeException {
	
	/**
	 * Being a JBPRuntimeException, it passes unwrapped through the rethrow in
	 * AbstractSecureServiceClient.getData.
	 */
	public ReloginRequiredException() {
		super();
	}

	/**
	 * @param msg
	 */
	public ReloginRequiredException(String msg) {
 		super(msg);
	}

	/**
	 * @param msg
	 * @param cause
	 */
	public ReloginRequiredException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
