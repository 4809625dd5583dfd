/*
 * Stand-in for the Universal Messaging client (com.pcbsys.nirvana.client), which no registry serves.
 * Written from its callers in 003_um; not the vendor's code. It keeps realms in this process.
 */
package com.pcbsys.nirvana.client;

/**
 * Names the realm a session connects to, by its RNAME (protocol://host:port, e.g. nsp://localhost:9000).
 */
public class nSessionAttributes {

    private final String rname;

    public nSessionAttributes(String rname) throws nIllegalArgumentException {
        if (rname == null || !rname.matches("[a-z]+://[^:/]+:\\d+/?")) {
            throw new nIllegalArgumentException("Not a realm name: " + rname);
        }
        this.rname = rname;
    }

    public String getRname() {
        return rname;
    }
}
