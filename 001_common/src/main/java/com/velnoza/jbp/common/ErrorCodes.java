/*
 * Holds error codes as string constants, grouped as authentication codes in the 100s and license
 * codes in the 200s. The private constructor keeps the class from being instantiated.
 */
package com.velnoza.jbp.common;

/**
 * Error codes used within the SAF.
 */
public class ErrorCodes
{
	// user authentication errors
	public static final String AUTHENTICATION_REQUIRED = "101";
	public static final String AUTHENTICATION_FAILED = "102";
	public static final String ALREADY_AUTHENTICATED = "103";
	public static final String AUTHENTICATION_SESSION_EXPIRED = "104";
    /**
     * Unlike the rest of its group, this code is 401 rather than a 10x value.
     */
    public static final String AUTHENTICATION_SESSION_INVALID = "401";
    public static final String AUTHENTICATION_SESSION_ID_MISSING = "106";

	// license related errors[200-300]
	public static final String LICENSE_EXPIRED = "201";
	public static final String LICENSE_INVALID = "202";

	private ErrorCodes() {
	}
}
