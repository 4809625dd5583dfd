/*
 * Calls a service with commons HttpClient, passing the SSO profile's params as request headers.
 * getData builds a GET or POST, adds one header per param, lets the base class apply proxy
 * settings, adds a User-Agent and executes. The method is kept in httpMethod, which backs the
 * status and header accessors and close; close releases the connection behind the returned stream.
 */
package com.velnoza.jbp.common.httpclient;

import com.velnoza.jbp.common.plugin.ServiceInvocationContext;
import com.velnoza.jbp.common.security.profile.SSOSecurityProfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class SSOSecureServiceClient extends BaseSecureServiceClient
{
    private HttpClient httpClient;
    private HttpMethod httpMethod;

    public void close() {

        if (httpMethod != null)
            httpMethod.releaseConnection();

    }

    /**
     * Reads httpMethod as set by getData, so getData must run first on this instance.
     */
    public Map<String, String> getResponseHeaders() {

        return convertHeadersToMap(httpMethod.getResponseHeaders());
    }

    /**
     * -1 means no request has been built yet.
     */
    public int getStatusCode() {

        if (httpMethod != null)
            return (httpMethod.getStatusCode());

        return -1;
    }

    public String getStatusText() {
        if (httpMethod != null)
            return (httpMethod.getStatusText());

        return null;
    }

    public InputStream getData(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException {

        logger.debug("------invoking using SSO service client .....");
        try {
            SSOSecurityProfile ssoProfile = (SSOSecurityProfile)invCtx.getSecurityProfile();
            ssoProfile.getSsoToken();
            ssoProfile.getSsoTokenSource();

            httpClient = getDefaultHTTPClient();
            String invType = invCtx.getInvocationType();

            // A null or whitespace-only type means GET. The comparisons below are case sensitive,
            // so get or post is reported as unsupported.
            if (invType == null || invType.trim().length() == 0) {
                invType = "GET";
            }

            if (invType.equals("GET")) {

                // For GET, the requestData string itself is the request URI and the service URL is
                // not used; POST sends to the service URL with requestData as the body.
                httpMethod = new GetMethod(requestData);
            }
            else if( invCtx.getInvocationType().equals("POST")) {

                httpMethod = new PostMethod(invCtx.getServiceURL());
                ((PostMethod) httpMethod).setRequestBody(requestData);
            }
            else {
                throw new SecureServiceClientException("Unsupported invocation type: " + invType);
            }

            //add SSO token
            Map params = ssoProfile.getParams();
            // A null param map stops the call; an empty map sends no SSO headers.
            if ( params == null ) {
                throw new SecureServiceClientException("No SSO tokens are found in the request");
            }

            Iterator itr = params.entrySet().iterator();
            while ( itr.hasNext() ) {

                Map.Entry entry = (Map.Entry) itr.next();
                String paramName = (String) entry.getKey();
                String paramValue = (String) entry.getValue();

                // setRequestHeader replaces an earlier header of the same name. The User-Agent
                // below uses addRequestHeader, so a param named User-Agent is sent alongside it.
                httpMethod.setRequestHeader(paramName, paramValue);
            }

            setupHttpProxy(httpClient, httpMethod);

            //add user agent header
            httpMethod.addRequestHeader("User-Agent", "VelnoZa Enterprise Mashup Server");
            httpClient.executeMethod(httpMethod);
            return httpMethod.getResponseBodyAsStream();
        }
        catch (HttpException ex) {
            logger.debug("http error...", ex);
            throw new SecureServiceClientException("http error", ex);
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


    public InputStream getMetadata(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException {

        return getData(requestData, invCtx);
    }

}
