package com.velnoza.jbp.common.xml;

/**
 * An exception originating from invalid XML structure.
 *
 */
public class XmlProcessingException extends RuntimeException {

    public XmlProcessingException() {
    }

    public XmlProcessingException(Throwable cause) {
        super(cause);
    }

    public XmlProcessingException(String msg) {
        super(msg);
    }

    /**
     * Constructs a new <code>XmlProcessingException</code> exception with the specified detail
     * message and cause.
     *
     * @param msg   the detail message (which is saved for later retrieval
     *              by the {@link Throwable#getMessage()} method).
     * @param ex    the cause (which is saved for later retrieval
     *              by the {@link Throwable#getCause()} method).  (A null value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public XmlProcessingException(String msg, Throwable ex) {
        // The message and cause are both kept; a null cause is allowed.
        super(msg, ex);
    }
}
