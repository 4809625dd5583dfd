/*
 * Runs the secure service clients against one local server with three contexts: an echo handler
 * reporting the ssotoken and X-Custom headers, a basic authentication handler and an NTLM handler.
 * Each client is called through getData(), which takes the request data and a
 * ServiceInvocationContext holding the service URL, the invocation type and the security profile.
 * For GET the data is the full URL with its query, and for POST it is the body sent to the context
 * URL. The last test subclasses AbstractSecureServiceClient to check that its hooks run before
 * sending and after receiving.
 */
package com.velnoza.jbp.common.httpclient;

import static com.velnoza.jbp.common.TestServers.read;
import static com.velnoza.jbp.common.TestServers.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.velnoza.jbp.common.TestServers;
import com.velnoza.jbp.common.config.ConfigManager;
import com.velnoza.jbp.common.plugin.ServiceInvocationContext;
import com.velnoza.jbp.common.security.profile.BasicAuthSecurityProfile;
import com.velnoza.jbp.common.security.profile.CustomSecurityProfile;
import com.velnoza.jbp.common.security.profile.NTLMSecurityProfile;
import com.velnoza.jbp.common.security.profile.SSOSecurityProfile;
import com.velnoza.jbp.common.security.profile.SecurityProfile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecureServiceClientsTest {

	/**
	 * Started once for all tests in the class and stopped after them.
	 */
	static HttpServer server;

	@BeforeAll
	static void start() throws Exception {
		server = TestServers.http("/echo", TestServers.echo("ssotoken", "X-Custom"));
		server.createContext("/basic", TestServers.basic("WWW-Authenticate", "Authorization", 401));
		server.createContext("/ntlm", TestServers.ntlm("CORP", "pw"));
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	static ServiceInvocationContext context(String path, String invocationType, SecurityProfile profile) {
		ServiceInvocationContext ctx = new ServiceInvocationContext();
		// The context URL has no query; GET calls pass their query in the request data.
		ctx.setServiceURL(url(server, path));
		ctx.setInvocationType(invocationType);
		ctx.setSecurityProfile(profile);
		return ctx;
	}

	@Test
	void basicAuthSendsTheProfileCredentialsWhenChallenged() throws Exception {
		BasicAuthSecurityProfile profile = new BasicAuthSecurityProfile();
		profile.setUserName("alice");
		profile.setPassword("secret");
		BasicAuthSecureServiceClient client = new BasicAuthSecureServiceClient();

		// With no invocation type the call is made as GET, and the server sees the query and URI
		// of the data URL.
		assertEquals("alice:secret GET q=1 /basic?q=1",
				read(client.getData(url(server, "/basic") + "?q=1", context("/basic", null, profile))));
		assertEquals(200, client.getStatusCode());
		assertEquals("OK", client.getStatusText());
		// POST sends "a=b" as the body to the context URL, so the URI has no query.
		assertEquals("alice:secret POST a=b /basic", read(client.getData("a=b", context("/basic", "POST", profile))));
		client.close();

		ServiceInvocationContext unreachable = context("/basic", "GET", profile);
		unreachable.setServiceURL("http://127.0.0.1:1/none");
		// Port 1 refuses the connection, which surfaces as SecureServiceClientException.
		assertThrows(SecureServiceClientException.class, () -> client.getData("http://127.0.0.1:1/none", unreachable));
	}

	@Test
	void ntlmAnswersTheChallengeWithDomainUserAndPassword() throws Exception {
		NTLMSecurityProfile profile = new NTLMSecurityProfile();
		profile.setDomain("CORP");
		profile.setUserName("bob");
		profile.setPassword("pw");
		NTLMSecureServiceClient client = new NTLMSecureServiceClient();

		// With null data the GET goes to the context URL alone, so nothing follows the user in the
		// answer.
		assertEquals("CORP\\bob", read(client.getData(null, context("/ntlm", "GET", profile))));
		assertEquals(200, client.getStatusCode());
		assertEquals("OK", client.getStatusText());
		// The handler decodes UTF-8, so the expected "x=é" requires the client to send the body in
		// that encoding.
		assertEquals("CORP\\bob x=é", read(client.getData("x=é", context("/ntlm", "POST", profile))));
		client.close();
		// the credentials are not given to the other connections of the JVM
		assertEquals(401, ((HttpURLConnection) new URL(url(server, "/ntlm")).openConnection()).getResponseCode());
	}

	@Test
	void connectionTimeoutSettingLimitsTheConnectionSetup() {
		// The setting is read when the client builds its HttpClient, so it is set first and reset
		// to 0 afterwards.
		ConfigManager.getInstance().setConfig("http.connection.timeout", "1500");
		try {
			HttpClient httpClient = new SampleSecureServiceClient().getDefaultHTTPClient();
			assertEquals(1500, httpClient.getHttpConnectionManager().getParams().getConnectionTimeout());
		}
		finally {
			ConfigManager.getInstance().setConfig("http.connection.timeout", "0");
		}
	}

	@Test
	void ssoSendsTheProfileParamsAsHeaders() throws Exception {
		SSOSecurityProfile profile = new SSOSecurityProfile();
		profile.setSsoToken("tok-1");
		SSOSecureServiceClient client = new SSOSecureServiceClient();

		// The token of the profile arrives as the ssotoken header; X-Custom is not sent, so it
		// shows as null.
		assertEquals("GET a=1 ssotoken=tok-1 X-Custom=null",
				read(client.getData(url(server, "/echo?a=1"), context("/echo", "GET", profile))));
		// The test expects the header under its lower-case name, though the server sent "X-Echo".
		assertEquals("yes", client.getResponseHeaders().get("x-echo"));
		assertEquals("POST a=2 ssotoken=tok-1 X-Custom=null", read(client.getData("a=2", context("/echo", "POST", profile))));

		profile.setParams(null);
		// Without profile params the call is expected to fail with SecureServiceClientException.
		assertThrows(SecureServiceClientException.class, () -> client.getData("a=3", context("/echo", "POST", profile)));
	}

	@Test
	void sampleClientCallsTheService() throws Exception {
		CustomSecurityProfile profile = new CustomSecurityProfile();
		profile.getParams().put("key", "value");
		SampleSecureServiceClient client = new SampleSecureServiceClient();

		// An empty invocation type is handled like GET, and the param of the custom profile is not
		// sent as either probed header.
		assertEquals("GET a=1 ssotoken=null X-Custom=null", read(client.getData(url(server, "/echo?a=1"), context("/echo", "", profile))));
		assertEquals(200, client.getStatusCode());
		// A null profile is also accepted.
		assertEquals("POST b=2 ssotoken=null X-Custom=null", read(client.getData("b=2", context("/echo", "POST", null))));
		assertEquals("yes", client.getResponseHeaders().get("x-echo"));
	}

	@Test
	void callerSubclassTemplateMethodsTakeEffect() throws Exception {
		AbstractSecureServiceClient client = new AbstractSecureServiceClient() {
			protected String preprocessRequestData(String requestData, ServiceInvocationContext invCtx) {
				// Applied to both the GET URL and the POST body, as the expected answers show.
				return requestData + "&added=1";
			}

			protected void beforeExecuteHttpMetod(HttpClient httpClient, HttpMethod httpMethod, ServiceInvocationContext invCtx) {
				// Sets X-Custom from the "key" param of the profile before each request.
				httpMethod.setRequestHeader("X-Custom", invCtx.getSecurityProfile().getParams().get("key"));
			}

			protected InputStream postprocessResponse(HttpClient httpClient, HttpMethod httpMethod, ServiceInvocationContext invCtx)
					throws SecureServiceClientException {
				// Wraps the body that the base class returns in brackets.
				return new ByteArrayInputStream(("[" + read(super.postprocessResponse(httpClient, httpMethod, invCtx)) + "]").getBytes());
			}

			private String read(InputStream is) {
				try {
					return TestServers.read(is);
				}
				catch (Exception ex) {
					// The exception is unchecked, so it can leave this method without a throws
					// clause.
					throw new SecureServiceClientException("", ex);
				}
			}
		};
		CustomSecurityProfile profile = new CustomSecurityProfile();
		profile.setParams(Map.of("key", "k1"));

		// Trace: the URL gains "&added=1", X-Custom is k1 from the profile, and the brackets come
		// from the postprocess hook.
		assertEquals("[GET a=1&added=1 ssotoken=null X-Custom=k1]", read(client.getData(url(server, "/echo?a=1"), context("/echo", "GET", profile))));
		assertEquals("[POST a=2&added=1 ssotoken=null X-Custom=k1]", read(client.getData("a=2", context("/echo", "POST", profile))));
		assertEquals(200, client.getStatusCode());
		assertEquals("yes", client.getResponseHeaders().get("x-echo"));
		client.close();
	}
}
