package com.velnoza.jbp.common.xml;

/**
 * An object implementing this interface is responsible for performing some
 * action (for example create or retrieve specified object) upon certain
 * XML elements found in a configuration XML file.
 *
 */
public interface ElementProcessor {
    /**
     * Implementations read the element to handle from the top of the context stack, which the
     * caller pushes just before this call.
     */
    void parse(ProcessingContext ctx);
    /**
     * Callers select child elements by this name, and TerminalProcessor rejects any element with a
     * different name.
     */
    String getElementName();
}
