/*
 * Creates a TLS context lazily. Its single trust manager accepts a server chain of exactly one
 * certificate if that certificate is within its validity dates and is signed by its own key. Any
 * other server chain, and every client chain, goes to the JDK default trust manager. No key
 * managers are set, so this factory presents no client certificate. The synchronized getter builds
 * the context at most once, and every later call returns the same instance.
 */
package com.velnoza.jbp.common.httpclient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factory that accepts a server's self-signed certificate, within its validity dates,
 * and leaves every other certificate chain to the default trust manager.
 */
public class SelfSignedSSLProtocolSocketFactory extends AbstractSSLProtocolSocketFactory
{
    private SSLContext sslContext;

    protected synchronized SSLContext getSSLContext()
    {
        if (sslContext == null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the JDK default trust store.
                tmf.init((KeyStore) null);
                // Takes the first trust manager, which the default algorithm gives as an
                // X509TrustManager.
                final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                X509TrustManager selfSignedTrustManager = new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        defaultTrustManager.checkClientTrusted(chain, authType);
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        // A chain of length 1 counts as self-signed. A null chain, an empty chain
                        // or a chain of two or more certificates goes to the default manager.
                        if (chain != null && chain.length == 1) {
                            // checkValidity throws a CertificateException for an expired or
                            // not-yet-valid certificate, before the signature is checked.
                            chain[0].checkValidity();
                            try {
                                chain[0].verify(chain[0].getPublicKey());
                            }
                            catch (GeneralSecurityException ex) {
                                // A failed self-verification, such as a certificate issued by a CA
                                // that the server sent alone, is reported as not self-signed.
                                throw new CertificateException("Certificate is not self-signed", ex);
                            }
                        }
                        else {
                            defaultTrustManager.checkServerTrusted(chain, authType);
                        }
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return defaultTrustManager.getAcceptedIssuers();
                    }
                };
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[] { selfSignedTrustManager }, null);
            }
            catch (GeneralSecurityException ex) {
                // The error is unchecked, and sslContext stays null, so the next call tries again.
                throw new IllegalStateException("Cannot create the SSL context", ex);
            }
        }
        return sslContext;
    }
}
