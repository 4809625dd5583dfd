/*
 * Sends one REST request per invoke call. It builds a ServiceInvocationContext holding the ids,
 * the HTTP method, the URL and any security profile. It picks a client by the service context's
 * auth flags, reads the whole answer as UTF-8 text and turns a status of 400 or more into a
 * ServiceInvocationException. It returns the text and the response headers.
 */
package com.velnoza.jbp.sas.saf.spa;

import com.velnoza.jbp.common.httpclient.AbstractSecureServiceClient;
import com.velnoza.jbp.common.httpclient.BasicAuthSecureServiceClient;
import com.velnoza.jbp.common.httpclient.NTLMSecureServiceClient;
import com.velnoza.jbp.common.httpclient.SecureServiceClient;
import com.velnoza.jbp.common.plugin.ServiceInvocationContext;
import com.velnoza.jbp.common.security.profile.BasicAuthSecurityProfile;
import com.velnoza.jbp.common.security.profile.NTLMSecurityProfile;
import com.velnoza.jbp.sas.rds.infomodel.UID;
import com.velnoza.jbp.sas.saf.common.ServiceContext;
import com.velnoza.jbp.sas.saf.common.exception.ServiceInvocationException;
import com.velnoza.jbp.sas.saf.payload.pojo.RequestPayload;
import com.velnoza.jbp.sas.saf.payload.pojo.ResponsePayload;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Calls REST services at the endpoint of the service context, through the secure service clients:
 * operation postData posts the parameters as the body, any other sends them as the query string.
 */
public class RestServiceProviderAdapter implements ServiceProviderAdapter {

	/**
	 * This value is compared with the operation's UID string, not with an operation name.
	 */
	public static final String POST_OPERATION = "postData";

	public ResponsePayload invoke(UID serviceId, UID operationId, ServiceContext svcContext, RequestPayload payload)
			throws ServiceInvocationException {
		ServiceInvocationContext invCtx = new ServiceInvocationContext();
		invCtx.setServiceId(serviceId.getUid());
		invCtx.setOperationId(operationId.getUid());
		invCtx.setServiceType(ServiceInvocationContext.SERVICE_TYPE_REST);
		String endpoint = svcContext.getServiceEndpoint();
		String params = toQueryString(payload.getParameters());
		// For a POST, the encoded parameters are the data sent, and the URL stays the bare
		// endpoint.
		String requestData = params;
		if (POST_OPERATION.equals(operationId.getUid())) {
			invCtx.setInvocationType(ServiceInvocationContext.INVOCATION_TYPE_POST);
		}
		else {
			invCtx.setInvocationType(ServiceInvocationContext.INVOCATION_TYPE_GET);
			requestData = params.length() == 0 ? endpoint : endpoint + (endpoint.indexOf('?') < 0 ? "?" : "&") + params;
			endpoint = requestData;
		}
		invCtx.setServiceURL(endpoint);

		// Must run before getData, because it puts the security profile and the auth flag on
		// invCtx.
		SecureServiceClient client = createClient(svcContext, invCtx);
		try {
			InputStream is = client.getData(requestData, invCtx);
			// The body is read before the status is checked. A null stream gives an empty body,
			// and the bytes are always decoded as UTF-8.
			String body = is == null ? "" : new String(is.readAllBytes(), StandardCharsets.UTF_8);
			// An error status discards the body that was read. The message carries the status code
			// and the status text.
			if (client.getStatusCode() >= 400) {
				throw new ServiceInvocationException("Service " + serviceId + " answered " + client.getStatusCode() + " "
						+ client.getStatusText());
			}
			ResponsePayload response = new ResponsePayload();
			response.setData(body);
			response.setHttpHeaders(client.getResponseHeaders());
			return response;
		}
		catch (IOException ex) {
			throw new ServiceInvocationException("Failed to read the answer of service " + serviceId, ex);
		}
		finally {
			// The client is closed on success, on the status exception and on an IOException.
			client.close();
		}
	}

	private SecureServiceClient createClient(ServiceContext svcContext, ServiceInvocationContext invCtx) {
		// Basic auth is checked first. If both flags are set, only basic auth is used.
		if (svcContext.isRequiresHttpBasicAuth()) {
			BasicAuthSecurityProfile profile = new BasicAuthSecurityProfile();
			profile.setUserName(svcContext.getHttpBasicAuthUser());
			profile.setPassword(svcContext.getHttpBasicPassword());
			invCtx.setSecurityProfile(profile);
			invCtx.setRequiresAuthentication(true);
			return new BasicAuthSecureServiceClient();
		}
		if (svcContext.isRequiresNTLMAuth()) {
			NTLMSecurityProfile profile = new NTLMSecurityProfile();
			profile.setUserName(svcContext.getNTLMAuthUser());
			profile.setPassword(svcContext.getNTLMAuthPassword());
			profile.setDomain(svcContext.getNTLMAuthDomain());
			invCtx.setSecurityProfile(profile);
			invCtx.setRequiresAuthentication(true);
			return new NTLMSecureServiceClient();
		}
		// The anonymous subclass is used when neither auth flag is set, and invCtx gets no
		// security profile.
		return new AbstractSecureServiceClient() {
		};
	}

	private static String toQueryString(Map parameters) {
		StringBuilder query = new StringBuilder();
		if (parameters != null) {
			// Parameters go in map order, which is insertion order for the LinkedHashMap that
			// RequestPayload creates. A null map gives "".
			for (Iterator itr = parameters.entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				if (query.length() > 0) {
					query.append('&');
				}
				// String.valueOf turns a null key or value into "null". URLEncoder does form
				// encoding, so {"q": "a b"} becomes "q=a+b".
				query.append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
			}
		}
		return query.toString();
	}
}
