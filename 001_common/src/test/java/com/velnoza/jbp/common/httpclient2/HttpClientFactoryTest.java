/*
 * Checks that HttpClientFactory.getNew builds Apache HttpClient 4 clients from ConfigManager
 * settings and the shared SSL socket factory. It also checks that credentials set on such a client
 * are sent for basic auth, and that permissive SSL setup does not make an untrusted certificate
 * pass. Each test starts its own local server and stops it in finally. The first test also resets
 * http.socket.timeout to "0" so its setting does not reach later tests.
 */
package com.velnoza.jbp.common.httpclient2;

import static com.velnoza.jbp.common.TestServers.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;
import com.velnoza.jbp.common.CommonServicesFactory;
import com.velnoza.jbp.common.TestServers;
import com.velnoza.jbp.common.config.ConfigManager;

import javax.net.ssl.SSLException;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;

class HttpClientFactoryTest {

	@Test
	void newClientsAreConfiguredAndWork() throws Exception {
		// Set before getNew; the assertion below reads the value back from the new client's
		// parameters.
		ConfigManager.getInstance().setConfig("http.socket.timeout", "4321");
		HttpServer server = TestServers.http("/basic", TestServers.basic("WWW-Authenticate", "Authorization", 401));
		try {
			HttpClient client = HttpClientFactory.getNew();
			assertEquals(4321, HttpConnectionParams.getSoTimeout(client.getParams()));
			assertSame(CommonServicesFactory.getSSLSocketFactory(), ((AbstractHttpClient) client).getConnectionManager()
					.getSchemeRegistry().getScheme("https").getSchemeSocketFactory());

			HttpClientFactory.setCredentials(client, new UsernamePasswordCredentials("ann", "pw"), AuthScope.ANY);
			// The server first challenges with 401, so the expected body shows the credentials
			// were sent on the retry, with the method, query and path as received.
			assertEquals("ann:pw GET q=1 /basic?q=1", EntityUtils.toString(client.execute(new HttpGet(url(server, "/basic?q=1"))).getEntity()));

			// Null credentials are refused even for a client that the factory did not create.
			assertThrows(IllegalArgumentException.class,
					() -> HttpClientFactory.setCredentials(HttpClients.createDefault(), null, AuthScope.ANY));
		}
		finally {
			ConfigManager.getInstance().setConfig("http.socket.timeout", "0");
			server.stop(0);
		}
	}

	@Test
	void permissiveSslLeavesUntrustedCertificatesToTheDefaultTrust() throws Exception {
		HttpsServer server = TestServers.https(TestServers.keyStore("localhost", -1, 30), null, TestServers.echo());
		try {
			HttpClient client = HttpClientFactory.getNew();
			HttpClientFactory.configurePermissiveSSL(client);
			// Even after configurePermissiveSSL the handshake with this server's certificate ends
			// in SSLException.
			assertThrows(SSLException.class, () -> client.execute(new HttpGet(url(server, "/"))));
		}
		finally {
			server.stop(0);
		}
	}
}
