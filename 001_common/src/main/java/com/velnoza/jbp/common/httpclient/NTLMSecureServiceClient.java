/*
 * Calls a service over HttpURLConnection with NTLM credentials taken from the invocation's
 * security profile. getData opens the connection and keeps it in httpClient. getStatusCode,
 * getStatusText, getResponseHeaders and close all read that field, so they report on the latest
 * getData call, and one instance serves one request at a time. When the proxy is enabled, its host
 * and port are written into JVM system properties rather than set on the connection.
 */
package com.velnoza.jbp.common.httpclient;

import com.velnoza.jbp.common.plugin.ServiceInvocationContext;
import com.velnoza.jbp.common.security.profile.NTLMSecurityProfile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * secure service client for NTLM auth
 *
 */
public class NTLMSecureServiceClient extends BaseSecureServiceClient {
    private HttpURLConnection httpClient;

    public void close() {
        if (httpClient != null)
            httpClient.disconnect();
    }

    public Map<String, String> getResponseHeaders() {
        Map<String, String> responseHeaders = new HashMap<String, String>();

        if(httpClient!=null) {

            // getHeaderField(key) returns only the last value of a repeated header such as
            // Set-Cookie, so earlier values of that header are dropped from the map.
            Map headers = httpClient.getHeaderFields();
            if (headers != null) {
                Iterator itr = headers.entrySet().iterator();
                while ( itr.hasNext() ) {

                    Map.Entry entry = (Map.Entry) itr.next();
                    String key = (String) entry.getKey(); //field name or null if it is simply the response status line
                    if (key != null) {
                        String value = httpClient.getHeaderField(key);
                        responseHeaders.put(key, value);
                    }
                }
            }
        }

        return responseHeaders;
    }

    /**
     * Returns -1 both before any getData call and when reading the status fails.
     */
    public int getStatusCode() {
        try {
            if ( httpClient==null) {
                return -1;
            }
            return httpClient.getResponseCode();
        }
        catch (IOException ex) {
            return -1;
        }
    }

    /**
     * On failure the exception message is returned in place of a status text, so a non-null result
     * does not prove that a response arrived.
     */
    public String getStatusText() {
        try {
            if ( httpClient ==null) {
                return null;
            }
            return httpClient.getResponseMessage();
        }
        catch (IOException ex) {
            return ex.getMessage();
        }
    }

    public InputStream getData(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException {
        logger.debug("------invoking using basic auth service client .....");
        try {
            // A profile of another type fails this cast and is rethrown as
            // SecureServiceClientException "error", with the cast failure as cause.
            NTLMSecurityProfile ntlmProfile = (NTLMSecurityProfile) invCtx.getSecurityProfile();
            String username = ntlmProfile.getUserName();
            String password = ntlmProfile.getPassword();
            String domain = ntlmProfile.getDomain();
            String invType = invCtx.getInvocationType();

            // Null, empty or whitespace-only types default to GET. Any other type goes to
            // setRequestMethod as given; that call rejects unknown method names with a
            // ProtocolException, which is reported as "io error".
            if (StringUtils.isBlank(invType))
                invType = "GET";

            //set jdk configured proxy settings
            HttpProxyInfo proxyInfo = HttpProxyManager.getInstance().getProxySettings();
            // Only set, never cleared here, so the properties stay in force for every later
            // HttpURLConnection in the JVM.
            if ( proxyInfo.isUseProxy() ) {
                Properties systemProps = System.getProperties();
                systemProps.setProperty("http.proxyHost", proxyInfo.getHost());
                systemProps.setProperty("http.proxyPort", "" + proxyInfo.getPort());
            }

            URL url = new URL(invCtx.getServiceURL());
            httpClient = (HttpURLConnection) url.openConnection();
            // NTLM authenticator of this connection only
            httpClient.setAuthenticator(new NTLMAuthenticator(domain + "\\" + username, password));
            httpClient.setDoOutput(true);
            httpClient.setDoInput(true);
            httpClient.setRequestMethod(invType);
            httpClient.setRequestProperty ("User-Agent", "VelnoZa Enterprise Mashup Server");

            
            // Only the exact string POST sends a body, encoded as UTF-8. The body has to be
            // written before connect and getInputStream read the response.
            if (invType.equals("POST")) {
                DataOutputStream dos = new DataOutputStream(httpClient.getOutputStream());
                dos.write(requestData.getBytes(StandardCharsets.UTF_8));
                dos.flush();
            }
            
            httpClient.connect();
            return httpClient.getInputStream();
        }
        catch (IOException ex) {

            logger.debug("io error...", ex);

            throw new SecureServiceClientException("io error", ex);
        }
        catch (Exception ex) {
            logger.debug("error...", ex);
            throw new SecureServiceClientException("error", ex);
        }

    }

    /**
     * Metadata requests are sent exactly like data requests.
     */
    public InputStream getMetadata(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException {

        return getData(requestData, invCtx);
    }
}
