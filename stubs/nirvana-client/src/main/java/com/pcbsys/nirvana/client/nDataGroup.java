/*
 * Stand-in for the Universal Messaging client (com.pcbsys.nirvana.client), which no registry serves.
 * Written from its callers in 003_um; not the vendor's code. It keeps realms in this process.
 */
package com.pcbsys.nirvana.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A data group of a realm, keeping the events written to it.
 */
public class nDataGroup {

    private final String name;
    private final List<nConsumeEvent> events = new CopyOnWriteArrayList<nConsumeEvent>();

    nDataGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<nConsumeEvent> getEvents() {
        return events;
    }
}
