/*
 * Configures an authenticating proxy through ConfigManager and checks that HttpProxyManager
 * applies it to commons HttpClient calls, to the JDK system properties, to the default
 * ProxySelector and to the default Authenticator. The proxy is a local server using the basic
 * handler with the proxy headers and status 407. updateConfig() must run after the settings are
 * stored, and the finally block turns the proxy off and runs it again so later tests see no proxy.
 */
package com.velnoza.jbp.common.httpclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velnoza.jbp.common.TestServers;
import com.velnoza.jbp.common.config.ConfigManager;

import java.net.Authenticator;
import java.net.Authenticator.RequestorType;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.jupiter.api.Test;

class HttpProxyTest {

	@Test
	void proxySettingsDriveTheClientsAndTheJdk() throws Exception {
		HttpServer proxy = TestServers.http("/", TestServers.basic("Proxy-Authenticate", "Proxy-Authorization", 407));
		ConfigManager config = ConfigManager.getInstance();
		Map<String, String> settings = new HashMap<>();
		settings.put("httpproxy.set", "true");
		settings.put("httpproxy.host", "127.0.0.1");
		settings.put("httpproxy.port", String.valueOf(proxy.getAddress().getPort()));
		settings.put("httpproxy.user", "puser");
		settings.put("httpproxy.password", "ppass");
		// Bypass entries are regular expressions: hosts starting with "intra", names in the
		// corp.example domain and addresses starting with "10.".
		settings.put("httpproxy.bypasshostlist", "localhost,intra.*");
		settings.put("httpproxy.bypassdomainlist", ".*[.]corp[.]example");
		settings.put("httpproxy.bypassiplist", "10[.].*");
		config.setHttpProxySettings(settings);
		HttpProxyManager manager = HttpProxyManager.getInstance();
		try {
			manager.updateConfig();
			HttpProxyInfo info = manager.getProxySettings();
			assertTrue(info.isUseProxy());
			assertTrue(info.isUserInfoSet());
			assertEquals(proxy.getAddress().getPort(), info.getAuthScope().getPort());

			// The host "intra01" is taken from the URL string and matches "intra.*".
			assertTrue(manager.isBypassProxyForHost("http://intra01/app"));
			assertTrue(manager.isBypassProxyForHost(new URL("http://www.corp.example/")));
			// A bare address is matched against the IP list.
			assertTrue(manager.isBypassProxyForHost("10.1.2.3", false));
			// A host in none of the lists goes through the proxy.
			assertFalse(manager.isBypassProxyForHost("http://www.example.org/"));

			// The proxy host is also set as a JVM system property.
			assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
			// the JDK connections go through the proxy, but not to the bypassed hosts
			assertEquals(Proxy.Type.HTTP, ProxySelector.getDefault().select(new URI("http://www.example.org/")).get(0).type());
			assertEquals(Proxy.NO_PROXY, ProxySelector.getDefault().select(new URI("http://www.corp.example/")).get(0));
			assertEquals(Proxy.NO_PROXY, ProxySelector.getDefault().select(new URI("http://10.1.2.3/")).get(0));
			// and give the proxy credentials to the proxy only
			URL site = new URL("http://www.example.org/");
			assertEquals("puser", Authenticator.requestPasswordAuthentication("127.0.0.1", null, 0, "http", "proxy", "basic", site,
					RequestorType.PROXY).getUserName());
			// The credentials are given only for proxy requests, so a site asking gets null.
			assertNull(Authenticator.requestPasswordAuthentication("www.example.org", null, 80, "http", "site", "basic", site,
					RequestorType.SERVER));

			HttpClient client = new HttpClient();
			// The .invalid domain never resolves, so the reply can only come from the proxy, which
			// echoes the credentials, the query and the absolute URL.
			GetMethod method = new GetMethod("http://service.invalid/data?a=1");
			manager.setProxyConfigurationSettingsIfConfigured(client, method);
			client.executeMethod(method);
			assertEquals("puser:ppass GET a=1 http://service.invalid/data?a=1", method.getResponseBodyAsString());
		}
		finally {
			config.setConfig("httpproxy.set", "false");
			manager.updateConfig();
			proxy.stop(0);
		}
		assertFalse(manager.getProxySettings().isUseProxy());
		// Turning the proxy off clears the system properties it had set.
		assertNull(System.getProperty("http.proxyHost"));
		assertNull(System.getProperty("http.nonProxyHosts"));
	}
}
