/*
 * Sends one request through HttpURLConnection with NTLM credentials scoped to that connection.
 * Only the five-argument executeMethod sends a request: the HttpMethod overload and the
 * HttpClient-oriented accessors return null. The last opened connection is kept in client for
 * getInnetHttpClient.
 */
package com.velnoza.jbp.common.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;

/**
 * this is wrapper around default HttpURLConnection
 *
 */
public class NTLMHttpClient implements HttpClientWrapper
{

    private HttpURLConnection client = null;

    public NTLMHttpClient()  {}


    public InputStream executeMethod(HttpMethod httpMethod, String endpointRef) throws HttpClientWrapperException {
        return null;
    }

    public InputStream executeMethod(String httpMethod, String endpointRef, String username, String password, String domain) throws HttpClientWrapperException
    {

        try {
            URL url = new URL(endpointRef);

            client = (HttpURLConnection) url.openConnection();
            // NTLM authenticator of this connection only
            client.setAuthenticator(new NTLMAuthenticator(domain + "\\" + username, password));
            client.setDoOutput(true);
            client.setDoInput(true);
            client.setRequestMethod(httpMethod);
            // Connects and sends the request; an HTTP error status surfaces here as an IOException
            // and becomes HttpClientWrapperException.
            return client.getInputStream();
        }
        catch (IOException ex){
            throw new HttpClientWrapperException(ex.getMessage());
        }
    }

    public HostConfiguration getHostConfiguration() {
        return null;
    }


    public HttpClient getInnerHttpClient() {
        return null;
    }


    public HttpState getState() {
        return null;
    }


    public HttpURLConnection getInnetHttpClient() {
        return client;
    }

}
