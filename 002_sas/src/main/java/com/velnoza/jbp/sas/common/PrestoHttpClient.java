/*
 * Sends a request body to a URL by POST with HTTP basic credentials and returns the response as
 * UTF-8 text. It fills a BasicAuthSecurityProfile and a ServiceInvocationContext, then hands both
 * with the body to a fresh BasicAuthSecureServiceClient. That client is closed on every path.
 */
package com.velnoza.jbp.sas.common;

import com.velnoza.jbp.common.httpclient.BasicAuthSecureServiceClient;
import com.velnoza.jbp.common.httpclient.SecureServiceClientException;
import com.velnoza.jbp.common.plugin.ServiceInvocationContext;
import com.velnoza.jbp.common.security.profile.BasicAuthSecurityProfile;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends JUMP requests to another Presto server.
 */
public class PrestoHttpClient {

	/**
	 * POSTs the JUMP request to the server with HTTP basic credentials.
	 * @return the response body
	 */
	public String submitRequest(URL url, String request, String userid, String password) {
		BasicAuthSecurityProfile profile = new BasicAuthSecurityProfile();
		profile.setUserName(userid);
		profile.setPassword(password);
		ServiceInvocationContext invCtx = new ServiceInvocationContext();
		invCtx.setServiceURL(url.toString());
		invCtx.setInvocationType(ServiceInvocationContext.INVOCATION_TYPE_POST);
		invCtx.setSecurityProfile(profile);
		BasicAuthSecureServiceClient client = new BasicAuthSecureServiceClient();
		try {
			// The whole response stream is read before the client is closed in finally; a read
			// failure becomes a SecureServiceClientException.
			return new String(client.getData(request, invCtx).readAllBytes(), StandardCharsets.UTF_8);
		}
		catch (IOException ex) {
			throw new SecureServiceClientException("io error", ex);
		}
		finally {
			client.close();
		}
	}
}
