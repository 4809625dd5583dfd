package com.velnoza.jbp.um;

/**
 * Unchecked failure of a Universal Messaging operation.
 */
public class UMException extends RuntimeException
{
    public UMException(Throwable cause)
    {
        super(cause);
    }

    public UMException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
