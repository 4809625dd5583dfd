/*
 * Stand-in for the Universal Messaging client (com.pcbsys.nirvana.client), which no registry serves.
 * Written from its callers in 003_um; not the vendor's code. It keeps realms in this process.
 */
package com.pcbsys.nirvana.client;

/**
 * The attributes a channel is created with.
 */
public class nChannelAttributes {

    private String name;
    private boolean autoDelete;
    private int channelMode;
    private boolean clusterWide;
    private Object deadEventHandler;
    private boolean durable;
    private int maxEvents;
    private nChannelPublishKeys[] publishKeys;
    private nRealm realm;
    private long ttl;
    private int type;
    private long uniqueId;
    private boolean jmsEngine;
    private boolean mergeEngine;

    public String getName() {
        return name;
    }

    public void setName(String name) throws nIllegalArgumentException {
        if (name == null || name.trim().length() == 0) {
            throw new nIllegalArgumentException("A channel needs a name");
        }
        this.name = name;
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
    }

    public void setChannelMode(int channelMode) throws nIllegalArgumentException {
        this.channelMode = channelMode;
    }

    public void setClusterWide(boolean clusterWide) {
        this.clusterWide = clusterWide;
    }

    public void setDeadEventHandler(nAbstractChannel deadEventHandler) {
        this.deadEventHandler = deadEventHandler;
    }

    public void setDeadEventHandler(nChannelAttributes deadEventHandler) {
        this.deadEventHandler = deadEventHandler;
    }

    public void setDurable(boolean durable) {
        this.durable = durable;
    }

    public void setMaxEvents(int maxEvents) throws nIllegalArgumentException {
        this.maxEvents = maxEvents;
    }

    public void setPublishKeys(nChannelPublishKeys[] publishKeys) {
        this.publishKeys = publishKeys;
    }

    public void setRealm(nRealm realm) {
        this.realm = realm;
    }

    public void setTTL(long ttl) throws nIllegalArgumentException {
        this.ttl = ttl;
    }

    public void setType(int type) throws nIllegalArgumentException {
        this.type = type;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void useJMSEngine(boolean useJmsEngine) {
        this.jmsEngine = useJmsEngine;
    }

    public void useMergeEngine(boolean useMergeEngine) {
        this.mergeEngine = useMergeEngine;
    }
}
