/*
 * Runs the HTTP client wrappers against local test servers: the basic client, one trusting
 * self-signed certificates, one doing mutual TLS and an NTLM client. Each test checks the echoed
 * answer and that connection failures surface as HttpClientWrapperException. The self-signed,
 * mutual TLS and NTLM tests also check that a separate client or JDK connection does not get the
 * same trust, certificate or credentials, so each wrapper must keep its setup to its own client.
 */
package com.velnoza.jbp.common.httpclient;

import static com.velnoza.jbp.common.TestServers.read;
import static com.velnoza.jbp.common.TestServers.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import com.velnoza.jbp.common.TestServers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.jupiter.api.Test;

class HttpClientWrappersTest {

	@Test
	void basicClientExecutesTheMethod() throws Exception {
		HttpServer server = TestServers.http("/echo", TestServers.echo());
		try {
			BasicHttpClient client = new BasicHttpClient();
			// The result is the response body stream; the basic client gets null as its second
			// argument.
			assertEquals("GET a=1", read(client.executeMethod(new GetMethod(url(server, "/echo?a=1")), null)));
			// Port 1 on localhost is expected to refuse the connection.
			assertThrows(HttpClientWrapperException.class, () -> client.executeMethod(new GetMethod("http://127.0.0.1:1/"), null));
		}
		finally {
			server.stop(0);
		}
	}

	@Test
	void selfSignedClientAcceptsAValidSelfSignedCertificateOnly() throws Exception {
		HttpsServer valid = TestServers.https(TestServers.keyStore("localhost", -1, 30), null, TestServers.echo());
		// Both servers use self-signed certificates: one valid from yesterday for 30 days, one
		// that expired yesterday.
		HttpsServer expired = TestServers.https(TestServers.keyStore("localhost", -30, -1), null, TestServers.echo());
		try {
			SelfSignedSSLHttpClient client = new SelfSignedSSLHttpClient();
			String target = url(valid, "/data?x=1");
			assertEquals("GET x=1", read(client.executeMethod(new GetMethod(target), target)));
			// the other clients of the JVM still check the certificates
			assertThrows(IOException.class, () -> new HttpClient().executeMethod(new GetMethod(target)));

			String old = url(expired, "/data");
			// A self-signed certificate is accepted only while it is valid, so the expired one
			// fails.
			assertThrows(HttpClientWrapperException.class, () -> client.executeMethod(new GetMethod(old), old));
			// An unparseable target URL also fails with the wrapper exception.
			assertThrows(HttpClientWrapperException.class, () -> client.executeMethod(new GetMethod("x"), "not a url"));
		}
		finally {
			valid.stop(0);
			expired.stop(0);
		}
	}

	@Test
	void mutualSslPresentsTheClientCertificate() throws Exception {
		KeyStore serverKeys = TestServers.keyStore("server", -1, 30);
		KeyStore clientKeys = TestServers.keyStore("client", -1, 30);
		// Given a trust store, the server demands the client certificate and answers with its
		// subject name.
		HttpsServer server = TestServers.https(serverKeys, TestServers.trustStore(clientKeys), ex -> {
			X509Certificate peer = (X509Certificate) ((HttpsExchange) ex).getSSLSession().getPeerCertificates()[0];
			TestServers.respond(ex, 200, peer.getSubjectX500Principal().getName());
		});
		try {
			URL keystore = TestServers.save(clientKeys).toURI().toURL();
			URL truststore = TestServers.save(TestServers.trustStore(serverKeys)).toURI().toURL();
			// The passwords match STORE_PASSWORD, which was used when the stores were saved.
			MutualSSLHttpClient client = new MutualSSLHttpClient(keystore, "changeit", truststore, "changeit");
			String target = url(server, "/who");
			assertEquals("CN=client", read(client.executeMethod(new GetMethod(target), target)));
			// the other clients of the JVM present no client certificate
			assertThrows(IOException.class, () -> new HttpClient().executeMethod(new GetMethod(target)));
			String closed = "https://127.0.0.1:1/";
			assertThrows(HttpClientWrapperException.class, () -> client.executeMethod(new GetMethod(closed), closed));

			MutualSSLHttpClient badPassword = new MutualSSLHttpClient(keystore, "wrong", truststore, "changeit");
			// A wrong key store password is reported when the method runs, not when the client is
			// built.
			assertThrows(MutualSSLInitializationError.class, () -> badPassword.executeMethod(new GetMethod(target), target));
		}
		finally {
			server.stop(0);
		}
	}

	@Test
	void ntlmClientLogsInWithDomainUserAndPassword() throws Exception {
		HttpServer server = TestServers.http("/ntlm", TestServers.ntlm("CORP", "pw"));
		try {
			NTLMHttpClient client = new NTLMHttpClient();
			// The arguments after the URL are user, password and domain, and the server answers
			// with the domain, a backslash and the user.
			assertEquals("CORP\\carol", read(client.executeMethod("GET", url(server, "/ntlm"), "carol", "pw", "CORP")));
			// The inner connection keeps the final status of the handshake.
			assertEquals(200, client.getInnetHttpClient().getResponseCode());
			// the credentials are not given to the other connections of the JVM
			assertEquals(401, ((HttpURLConnection) new URL(url(server, "/ntlm")).openConnection()).getResponseCode());
			assertThrows(HttpClientWrapperException.class, () -> client.executeMethod("GET", "http://127.0.0.1:1/", "carol", "pw", "CORP"));
		}
		finally {
			server.stop(0);
		}
	}
}
