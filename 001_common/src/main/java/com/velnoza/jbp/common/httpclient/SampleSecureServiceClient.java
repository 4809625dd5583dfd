/*
 * A sample secure client that sends a plain GET or POST through commons HttpClient. Security
 * profile params are only logged by key and never added to the request, and no User-Agent is set.
 * The last request's method stays in httpMethod, which the status, header and close methods read,
 * so those calls must follow getData on the same instance.
 */
package com.velnoza.jbp.common.httpclient;

import com.velnoza.jbp.common.plugin.ServiceInvocationContext;
import com.velnoza.jbp.common.security.profile.SecurityProfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * sample secure service client plugin
 *
 */
public class SampleSecureServiceClient extends BaseSecureServiceClient {


    /**
     * Hides the inherited logger, so output from this class is logged under its own category.
     */
    private static Log logger = LogFactory.getLog(SampleSecureServiceClient.class);

    private HttpClient httpClient;
    private HttpMethod httpMethod;

    public SampleSecureServiceClient() {}


    public void close() {

        if (httpMethod != null){
            httpMethod.releaseConnection();
        }
    }

    /**
     * Header names are lowercased, so lookups must use lowercase keys. When a header repeats, the
     * later value overwrites the earlier one: two Set-Cookie headers leave only the second.
     */
    public Map<String, String> getResponseHeaders() {

        Header[] headers = httpMethod.getResponseHeaders();
        Map<String, String> responseHeaders = new HashMap<String, String> ();

        if (headers != null) {
            for (int i=0; i<headers.length; ++i){
                responseHeaders.put(headers[i].getName().toLowerCase(), headers[i].getValue());
            }
        }

        return responseHeaders;
    }

    /**
     * Requires a prior getData call, since httpMethod is only assigned there.
     */
    public int getStatusCode() {
        return httpMethod.getStatusCode();
    }

    public String getStatusText() {
        return httpMethod.getStatusText();
    }

    public InputStream getData(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException
    {
        logger.debug("------invoking using SampleSecureServiceClient .....");

        try
        {
            httpClient = getDefaultHTTPClient();

            //check profile params
            SecurityProfile secProfile = invCtx.getSecurityProfile();
            // A null profile skips only the logging; the request itself never reads the profile.
            if(secProfile != null) {

                Map profileParams = secProfile.getParams();
                Iterator itr = profileParams.entrySet().iterator();
                while ( itr.hasNext() ) {
                    Map.Entry entry = (Map.Entry) itr.next();
                    String key = (String) entry.getKey();

                    // values may carry credentials, so only the key is logged
                    logger.debug("-----profile param ---key=" + key);
                }
            }

            String invType = invCtx.getInvocationType();

            // A null or blank type means GET. Matching is case sensitive, so lowercase names are
            // rejected as unsupported.
            if (invType == null || invType.trim().length() == 0) {
                invType = "GET";
            }

            if (invType.equals("GET")) {
                // For GET, requestData is used as the full request URI; for POST, the service URL
                // is the target and requestData is the body.
                httpMethod = new GetMethod(requestData);
            }
            else if( invCtx.getInvocationType().equals("POST")) {
                httpMethod = new PostMethod(invCtx.getServiceURL());
                ((PostMethod) httpMethod).setRequestBody(requestData);
            }
            else {
                throw new SecureServiceClientException("Unsupported invocation type: " + invType);
            }

            setupHttpProxy(httpClient, httpMethod);
            httpClient.executeMethod(httpMethod);
            return httpMethod.getResponseBodyAsStream();
        }
        catch (HttpException ex)
        {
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


    /**
     * Identical to getData; metadata needs no separate request.
     */
    public InputStream getMetadata(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException {

        return getData(requestData, invCtx);
    }
}
