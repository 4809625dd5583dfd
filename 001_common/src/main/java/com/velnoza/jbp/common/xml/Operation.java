package com.velnoza.jbp.common.xml;

/**
 * Enumeration of all operations supported by JbPortal XML API.
 */
public enum Operation {
    /**
     * ADD is what ProcessingContext reports when no operation has been set.
     */
    ADD, REMOVE, UPDATE; 
}
