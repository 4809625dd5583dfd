/*
 * Contract for clients that call a secured service: getData and getMetadata return the response
 * body stream. In the implementations here, the status and header methods report on the latest
 * call and close releases it.
 */
package com.velnoza.jbp.common.httpclient;

import com.velnoza.jbp.common.plugin.ServiceInvocationContext;

import java.io.InputStream;
import java.util.Map;

/**
 * service client/proxy thru which secured service calls are made
 *
 */
public interface SecureServiceClient {

    public InputStream getMetadata(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException;

    public InputStream getData(String requestData, ServiceInvocationContext invCtx) throws SecureServiceClientException;


    public Map<String, String> getResponseHeaders();

    public int getStatusCode();

    public String getStatusText();

    public void close();

}
