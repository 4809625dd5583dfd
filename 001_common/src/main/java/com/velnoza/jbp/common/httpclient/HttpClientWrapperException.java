/*
 * Checked exception that holds just a message string, which getMessage returns instead of the
 * inherited message.
 */
package com.velnoza.jbp.common.httpclient;

/**
 * HttpClientWrapperException.
 */
public class HttpClientWrapperException extends Exception {
	
	private String message = null;
	
	public HttpClientWrapperException(String msg) {
		this.message = msg;
	}
	
	public String getMessage() {
		return message;
	}
	
}
