/*
 * Stand-in for the Universal Messaging client (com.pcbsys.nirvana.client), which no registry serves.
 * Written from its callers in 003_um; not the vendor's code. It keeps realms in this process.
 */
package com.pcbsys.nirvana.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A channel of a realm, keeping the events published on it.
 */
public class nChannel extends nAbstractChannel {

    private final nChannelAttributes attributes;
    private final List<nConsumeEvent> events = new CopyOnWriteArrayList<nConsumeEvent>();

    nChannel(nChannelAttributes attributes) {
        this.attributes = attributes;
    }

    public String getName() {
        return attributes.getName();
    }

    public void publish(nConsumeEvent event)
        throws nSecurityException, nSessionNotConnectedException, nSessionPausedException, nIllegalArgumentException {
        if (event == null) {
            throw new nIllegalArgumentException("No event to publish");
        }
        events.add(event);
    }

    public List<nConsumeEvent> getEvents() {
        return events;
    }
}
