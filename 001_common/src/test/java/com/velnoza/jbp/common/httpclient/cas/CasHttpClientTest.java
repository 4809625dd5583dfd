/*
 * Tests the CAS proxy-ticket HTTP clients against an in-process HTTP server that plays the
 * protected service. Before each test, setup starts the server and installs a request context
 * whose every method returns one MockHttpServletRequest, so whatever the client keeps in the
 * session lands in that request's session. Setup also signs in a principal whose proxy retriever
 * hands out PT-1 for the service URL. Each test drives GET calls through call, which joins the
 * status and body with a space. Teardown stops the server and clears both context holders so no
 * sign-in leaks into the next test.
 */
package com.velnoza.jbp.common.httpclient.cas;

import static com.velnoza.jbp.common.TestServers.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.velnoza.jbp.common.TestServers;
import com.velnoza.jbp.common.core.RequestContext;
import com.velnoza.jbp.common.core.RequestContextHolder;
import com.velnoza.jbp.common.exception.ReloginRequiredException;
import com.velnoza.jbp.common.httpclient.SecureServiceClientException;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

class CasHttpClientTest {

	HttpServer server;
	MockHttpServletRequest request = new MockHttpServletRequest();

	/** Protected service: answers with a session cookie once the proxy ticket PT-1 is given. */
	@BeforeEach
	void start() throws Exception {
		// The session cookie is checked first, so a call that carries SESSION=s1 answers "by
		// session" even without a ticket. PT-1 sets that cookie, a path ending in 302 redirects to
		// the CAS login, and anything else gets 401.
		server = TestServers.http("/service", ex -> {
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			String query = ex.getRequestURI().getQuery();
			if (cookie != null && cookie.contains("SESSION=s1")) {
				TestServers.respond(ex, 200, "by session");
			}
			else if (query != null && query.contains("ticket=PT-1")) {
				ex.getResponseHeaders().add("Set-Cookie", "SESSION=s1; Path=/");
				TestServers.respond(ex, 200, "by ticket");
			}
			else if (ex.getRequestURI().getPath().endsWith("302")) {
				// url is evaluated when a request arrives, after server has been assigned, so the
				// Location names this server's port.
				ex.getResponseHeaders().add("Location", url(server, "/cas/login?service=x"));
				TestServers.respond(ex, 302, "");
			}
			else {
				TestServers.respond(ex, 401, "");
			}
		});
		// A redirect to a non-CAS location, used to check that the 302-aware client still follows
		// ordinary redirects.
		server.createContext("/moved", ex -> {
			ex.getResponseHeaders().add("Location", url(server, "/plain"));
			TestServers.respond(ex, 302, "");
		});
		server.createContext("/plain", ex -> TestServers.respond(ex, 200, "plain"));
		// The proxy ignores the method and its arguments, so every RequestContext method returns
		// the mock request.
		RequestContextHolder.setRequestContext((RequestContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { RequestContext.class }, (proxy, method, args) -> request));
		// Every test starts signed in with PGT-1; a test needing another state calls signIn again.
		signIn("PGT-1");
	}

	@AfterEach
	void stop() {
		server.stop(0);
		RequestContextHolder.clearContext();
		SecurityContextHolder.clearContext();
	}

	/** The CAS server issuing proxy tickets is stood in for by the principal's proxy retriever. */
	void signIn(String proxyGrantingTicket) {
		String service = url(server, "/service");
		AttributePrincipalImpl principal = new AttributePrincipalImpl("alice", Collections.emptyMap(), proxyGrantingTicket,
				(pgt, target) -> pgt.equals("PGT-1") && target.startsWith(service) ? "PT-1" : null);
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("alice", new AssertionImpl(principal)));
	}

	String call(CasHttpClient client, String path) throws Exception {
		GetMethod method = new GetMethod(url(server, path));
		// A fresh HttpClient is used for each call, so a session cookie on a later call can only
		// come from the cookie store the CAS client keeps, not from HttpClient state.
		int status = client.executeMethod(new HttpClient(), method);
		return status + " " + method.getResponseBodyAsString();
	}

	@Test
	void with401SupportSendsTheProxyTicketThenTheSessionCookie() throws Exception {
		CasHttpClient client = CasClientFactory.getClient();
		// The first call has no cookie and is served by ticket; the client then stores its cookies
		// in the session attribute checked next, and the second call is answered by that cookie.
		assertEquals("200 by ticket", call(client, "/service/data"));
		assertNotNull(request.getSession().getAttribute("VelnoZaPresto_cookieStore"));
		assertEquals("200 by session", call(client, "/service/data"));
	}

	@Test
	void with302SupportFollowsTheRedirectToCasLoginWithATicket() throws Exception {
		CasHttpClientWith302Support client = new CasHttpClientWith302Support();
		client.setCasLoginUrl(url(server, "/cas/login"));
		client.setHttpSessionSynchStrategy(new ThreadUnsafeSynchStrategy());
		// /service/302 first redirects to the configured CAS login URL; the client answers with a
		// ticketed request and then reuses the cookie.
		assertEquals("200 by ticket", call(client, "/service/302"));
		assertEquals("200 by session", call(client, "/service/302"));
		assertEquals("200 plain", call(client, "/moved"));
	}

	@Test
	void missingCasSignInOrTicketIsRefused() throws Exception {
		CasHttpClient client = CasClientFactory.getClient();
		// A CAS principal without a proxy-granting ticket is turned into a relogin demand, while a
		// sign-in with no CAS assertion at all fails as a client error.
		signIn(null);
		assertThrows(ReloginRequiredException.class, () -> call(client, "/service/data"));
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("alice", "password"));
		assertThrows(SecureServiceClientException.class, () -> call(client, "/service/data"));
	}
}
