package com.velnoza.jbp.sas.common.exception;

import com.velnoza.jbp.common.exception.JBPException;

/**
 * Thrown when the request payload of a service cannot be built.
 */
public class PayloadConstructionFailedException extends JBPException {
}
