/*
 * Runs commons HttpClient requests over HTTPS with a client certificate. executeMethod builds a
 * MutualSSLProtocolSocketFactory from the keystore and truststore given at construction, wraps it
 * in an https Protocol bound to the endpoint's port, and executes through a
 * ClientProtocolHostConfiguration over the client's own host configuration. The accessors expose
 * that same client, so proxy or state settings made through them apply to later calls.
 */
package com.velnoza.jbp.common.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

/**
 * this is wrapper around default apache HttpClient
 *
 */
public class MutualSSLHttpClient implements HttpClientWrapper
{

    private URL keystoreUrl;
    private URL truststoreUrl;
    private String keystorePass;
    private String truststorePass;
    private HttpClient client = null;

    public MutualSSLHttpClient(
            URL keystoreUrl,
            String keystorePassword,
            URL truststoreUrl,
            String truststorePassword)
    {
        this.keystoreUrl = keystoreUrl;
        this.keystorePass = keystorePassword;
        this.truststoreUrl = truststoreUrl;
        this.truststorePass = truststorePassword;
        client = new HttpClient();

    }



    public HostConfiguration getHostConfiguration() {
        return client.getHostConfiguration();
    }


    public HttpState getState() {
        return  client.getState();
    }


    public HttpClient getInnerHttpClient() {
        return client;
    }


    public InputStream executeMethod(HttpMethod httpMethod, String endpoint) throws HttpClientWrapperException
    {

        // Built anew on every call from the stored URLs and passwords.
        ProtocolSocketFactory psf = new MutualSSLProtocolSocketFactory(keystoreUrl, keystorePass, truststoreUrl, truststorePass);
        try
        {
            URL url = new URL(endpoint);
            int port = url.getPort() == -1 ? 443 : url.getPort();
            Protocol authhttps = new Protocol("https", psf, port);
            client.executeMethod(new ClientProtocolHostConfiguration(client.getHostConfiguration(), authhttps), httpMethod);
            // The body stream is tied to the connection of httpMethod, which stays held until the
            // method is released.
            return httpMethod.getResponseBodyAsStream();
        }
        catch (IOException ex)
        {
            // Only the message is carried over, not the original exception.
            throw new HttpClientWrapperException(ex.getMessage());
        }

    }




}
