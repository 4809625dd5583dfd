/*
 * Unchecked exception for encryption failures, built on JBPRuntimeException with its three
 * constructor forms.
 */
package com.velnoza.jbp.common.security.encryption;

import com.velnoza.jbp.common.exception.JBPRuntimeException;

public class EncryptionRuntimeException
extends JBPRuntimeException
{

    public EncryptionRuntimeException()
    {
        super();
    }
    public EncryptionRuntimeException(String msg)
    {
        super(msg);
    }

    /**
     * Keeps the underlying cause; SymmetricBulkCypher uses this form to wrap codec and JCE errors.
     */
    public EncryptionRuntimeException(String msg, Throwable th)
    {
        super(msg, th);
    }
    
}
