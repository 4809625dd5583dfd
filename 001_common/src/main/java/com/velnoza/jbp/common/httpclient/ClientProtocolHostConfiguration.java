package com.velnoza.jbp.common.httpclient;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.protocol.Protocol;

/**
 * Host configuration that connects with its own protocol for that protocol's scheme, so that one
 * client uses its socket factory without registering it for every client of the JVM.
 */
public class ClientProtocolHostConfiguration extends HostConfiguration
{
    private final Protocol protocol;

    /**
     * Starts from a copy of the given defaults; only the protocol used for a matching scheme
     * differs.
     */
    public ClientProtocolHostConfiguration(HostConfiguration defaults, Protocol protocol)
    {
        super(defaults);
        this.protocol = protocol;
    }

    /**
     * The scheme is compared ignoring case, so "HTTPS" also gets this protocol; every other scheme
     * goes through the usual registry lookup of the superclass.
     */
    public synchronized void setHost(String host, int port, String scheme)
    {
        if (protocol.getScheme().equalsIgnoreCase(scheme)) {
            setHost(host, port, protocol);
        }
        else {
            super.setHost(host, port, scheme);
        }
    }
}
