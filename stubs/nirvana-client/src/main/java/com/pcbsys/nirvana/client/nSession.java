/*
 * Stand-in for the Universal Messaging client (com.pcbsys.nirvana.client), which no registry serves.
 * Written from its callers in 003_um; not the vendor's code. It keeps realms in this process.
 */
package com.pcbsys.nirvana.client;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A session with a realm. init() reaches the realm only when something accepts a TCP connection at the
 * host and port of its RNAME. Sessions to the same realm share its channels and data groups.
 */
public class nSession {

    private static final int CONNECT_TIMEOUT_MILLIS = 2000;
    /**
     * In this stub, realms are kept in a static map keyed by RNAME and never removed, so every
     * session in the JVM with the same RNAME shares channels and groups; the real client keeps
     * them on the realm server.
     */
    private static final Map<String, Realm> REALMS = new ConcurrentHashMap<String, Realm>();

    /** What a realm holds, shared by its sessions. */
    private static class Realm {
        final Map<String, nChannel> channels = new ConcurrentHashMap<String, nChannel>();
        final Map<String, nDataGroup> dataGroups = new ConcurrentHashMap<String, nDataGroup>();
        final nDataGroup defaultDataGroup = new nDataGroup("DefaultDataGroup");
        final AtomicInteger connectedSessions = new AtomicInteger();
    }

    private final String rname;
    private volatile boolean initialised;

    nSession(nSessionAttributes attributes) {
        this.rname = attributes.getRname();
    }

    static boolean isConnected(String rname) {
        Realm realm = REALMS.get(rname);
        return realm != null && realm.connectedSessions.get() > 0;
    }

    private Realm realm() {
        return REALMS.computeIfAbsent(rname, name -> new Realm());
    }

    synchronized void connected() {
        initialised = true;
        realm().connectedSessions.incrementAndGet();
    }

    synchronized void close() {
        if (initialised) {
            initialised = false;
            realm().connectedSessions.decrementAndGet();
        }
    }

    private Realm connectedRealm() throws nSessionNotConnectedException {
        if (!initialised) {
            throw new nSessionNotConnectedException("Session to " + rname + " is not initialised");
        }
        return realm();
    }

    public void init()
        throws nRealmUnreachableException, nSecurityException, nSessionNotConnectedException, nSessionAlreadyInitialisedException {
        if (initialised) {
            throw new nSessionAlreadyInitialisedException("Session to " + rname + " is already initialised");
        }
        URI uri = URI.create(rname);
        // In this stub, init only checks that a TCP connect to the RNAME's host and port succeeds
        // within 2 seconds and then closes the socket; the real client keeps a connection and
        // speaks its protocol to the realm.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), CONNECT_TIMEOUT_MILLIS);
        }
        catch (IOException ex) {
            throw new nRealmUnreachableException("Realm " + rname + " is unreachable: " + ex.getMessage());
        }
        connected();
    }

    public nDataStream init(nDataStreamListener listener)
        throws nRealmUnreachableException, nSecurityException, nSessionNotConnectedException, nSessionAlreadyInitialisedException {
        init();
        return new nDataStream();
    }

    /** Nothing happens asynchronously in process: the listener is never called. */
    public void addAsyncExceptionListener(nAsyncExceptionListener listener) {
    }

    /** Events are kept in process at once: there is no delivery to thread. */
    public void enableThreading(int threads) {
    }

    public nChannel createChannel(nChannelAttributes attributes) throws nSessionNotConnectedException, nIllegalArgumentException {
        nChannel channel = new nChannel(attributes);
        if (connectedRealm().channels.putIfAbsent(channelName(attributes), channel) != null) {
            throw new nIllegalArgumentException("Channel " + attributes.getName() + " exists");
        }
        return channel;
    }

    public nChannel findChannel(nChannelAttributes attributes) throws nChannelNotFoundException, nSessionNotConnectedException {
        nChannel channel = connectedRealm().channels.get(String.valueOf(attributes.getName()));
        if (channel == null) {
            throw new nChannelNotFoundException("No channel " + attributes.getName());
        }
        return channel;
    }

    public void deleteChannel(nChannelAttributes attributes)
        throws nChannelNotFoundException, nSessionNotConnectedException, nIllegalArgumentException {
        if (connectedRealm().channels.remove(channelName(attributes)) == null) {
            throw new nChannelNotFoundException("No channel " + attributes.getName());
        }
    }

    private static String channelName(nChannelAttributes attributes) throws nIllegalArgumentException {
        if (attributes.getName() == null) {
            throw new nIllegalArgumentException("A channel needs a name");
        }
        return attributes.getName();
    }

    public nDataGroup createDataGroup(String name) throws nSessionNotConnectedException, nIllegalArgumentException {
        if (name == null) {
            throw new nIllegalArgumentException("A data group needs a name");
        }
        return connectedRealm().dataGroups.computeIfAbsent(name, nDataGroup::new);
    }

    public nDataGroup[] getDataGroups() throws nSessionNotConnectedException {
        return new ArrayList<nDataGroup>(connectedRealm().dataGroups.values()).toArray(new nDataGroup[0]);
    }

    public nDataGroup getDefaultDataGroup() throws nSessionNotConnectedException {
        return connectedRealm().defaultDataGroup;
    }

    public void writeDataGroup(nConsumeEvent event, nDataGroup dataGroup) throws nSessionNotConnectedException, nIllegalArgumentException {
        connectedRealm();
        if (event == null || dataGroup == null) {
            throw new nIllegalArgumentException("An event and a data group are needed");
        }
        dataGroup.getEvents().add(event);
    }
}
