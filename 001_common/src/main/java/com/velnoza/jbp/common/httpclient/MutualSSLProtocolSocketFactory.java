/*
 * Builds one TLS context in the constructor. The key managers come from the keystore and present
 * the client certificate, and the trust managers come from the truststore. getSSLContext returns
 * that same context for every socket. Both stores are read from URLs with the JDK default keystore
 * type.
 */
package com.velnoza.jbp.common.httpclient;

import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Socket factory that presents the client certificate of the keystore and trusts
 * the certificates of the truststore.
 */
public class MutualSSLProtocolSocketFactory extends AbstractSSLProtocolSocketFactory
{
    private SSLContext sslContext;

    public MutualSSLProtocolSocketFactory(URL keystoreUrl, String keystorePassword,
            URL truststoreUrl, String truststorePassword)
    {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The keystore password also serves as the private key password. A null password is
            // passed on as null.
            kmf.init(loadStore(keystoreUrl, keystorePassword), keystorePassword == null ? null : keystorePassword.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(loadStore(truststoreUrl, truststorePassword));
            sslContext = SSLContext.getInstance("TLS");
            // The null SecureRandom leaves the choice of random source to the JDK default.
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        }
        catch (Exception ex) {
            // Any failure is rethrown with only the message text of the exception: a bad password,
            // an unreadable URL or a missing algorithm.
            throw new MutualSSLInitializationError("Cannot initialize mutual SSL: " + ex.getMessage());
        }
    }

    private static KeyStore loadStore(URL url, String password) throws Exception
    {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // The stream is closed in the finally block even when load fails on a wrong password or a
        // corrupt store.
        InputStream is = url.openStream();
        try {
            store.load(is, password == null ? null : password.toCharArray());
        }
        finally {
            is.close();
        }
        return store;
    }

    protected SSLContext getSSLContext()
    {
        return sslContext;
    }
}
