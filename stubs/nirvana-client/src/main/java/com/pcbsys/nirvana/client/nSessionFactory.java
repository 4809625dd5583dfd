/*
 * Stand-in for the Universal Messaging client (com.pcbsys.nirvana.client), which no registry serves.
 * Written from its callers in 003_um; not the vendor's code. It keeps realms in this process.
 */
package com.pcbsys.nirvana.client;

public class nSessionFactory {

    public static nSession create(nSessionAttributes attributes, nReconnectHandler handler) throws nIllegalArgumentException {
        if (attributes == null) {
            throw new nIllegalArgumentException("No session attributes");
        }
        return new nSession(attributes);
    }

    /**
     * @return a session over the connection of an initialised session to the same realm
     */
    public static nSession createMultiplexed(nSessionAttributes attributes)
        throws nIllegalArgumentException, nSessionNotConnectedException {
        if (attributes == null) {
            throw new nIllegalArgumentException("No session attributes");
        }
        if (!nSession.isConnected(attributes.getRname())) {
            throw new nSessionNotConnectedException("No session is connected to " + attributes.getRname());
        }
        nSession session = new nSession(attributes);
        session.connected();
        return session;
    }

    /** Closes the session; a session that was never initialised has nothing to close. */
    public static void close(nSession session) {
        session.close();
    }
}
