/*
 * Exception the service clients throw for failed calls; the two-argument constructor keeps the
 * underlying failure as its cause.
 */
package com.velnoza.jbp.common.httpclient;

import com.velnoza.jbp.common.exception.JBPRuntimeException;

public class SecureServiceClientException extends JBPRuntimeException {

    public SecureServiceClientException() {
    }

    public SecureServiceClientException(String msg) {
        super(msg);
    }

    public SecureServiceClientException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
