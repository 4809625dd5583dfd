/*
 * Builds commons-httpclient SSL sockets from the SSLContext that a subclass returns. Each
 * createSocket overload asks getSSLContext() again on every call, so a subclass decides whether
 * one context is reused. Every overload hands off to the context's socket factory. The only extra
 * logic is the connect timeout taken from the connection parameters.
 */
package com.velnoza.jbp.common.httpclient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Secure socket factory of commons-httpclient over the SSLContext that a subclass builds.
 */
public abstract class AbstractSSLProtocolSocketFactory implements SecureProtocolSocketFactory
{
    protected abstract SSLContext getSSLContext();

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
            HttpConnectionParams params) throws IOException
    {
        // A null params object and a timeout of 0 both take the plain path. That path connects
        // without a timeout of its own.
        int timeout = params == null ? 0 : params.getConnectionTimeout();
        if (timeout == 0) {
            return createSocket(host, port, localAddress, localPort);
        }
        // The socket is created unconnected, so that bind and connect can run as separate steps
        // and connect can take the timeout in milliseconds.
        Socket socket = getSSLContext().getSocketFactory().createSocket();
        socket.bind(new InetSocketAddress(localAddress, localPort));
        socket.connect(new InetSocketAddress(host, port), timeout);
        return socket;
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException
    {
        return getSSLContext().getSocketFactory().createSocket(host, port, localAddress, localPort);
    }

    public Socket createSocket(String host, int port) throws IOException
    {
        return getSSLContext().getSocketFactory().createSocket(host, port);
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
