/*
 * Stand-in for the Universal Messaging client (com.pcbsys.nirvana.client), which no registry serves.
 * Written from its callers in 003_um; not the vendor's code. It keeps realms in this process.
 */
package com.pcbsys.nirvana.client;

public class nRequestTimedOutException extends nBaseClientException {

    public nRequestTimedOutException(String message) {
        super(message);
    }
}
