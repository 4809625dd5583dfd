/*
 * Stand-in for the Universal Messaging client (com.pcbsys.nirvana.client), which no registry serves.
 * Written from its callers in 003_um; not the vendor's code. It keeps realms in this process.
 */
package com.pcbsys.nirvana.client;

/**
 * An event: its properties and its body.
 */
public class nConsumeEvent {

    private final nEventProperties properties;
    private final byte[] eventData;

    public nConsumeEvent(nEventProperties properties, byte[] eventData) {
        this.properties = properties;
        this.eventData = eventData;
    }

    public nEventProperties getProperties() {
        return properties;
    }

    public byte[] getEventData() {
        return eventData;
    }
}
