/*
 * Builds and adjusts Apache HttpClient instances. getNew creates a DefaultHttpClient with timeouts
 * read from ConfigManager and the expect-continue handshake off. When CommonServicesFactory
 * supplies an SSL socket factory, getNew binds it to https on port 443. setCredentials and
 * configurePermissiveSSL change a client that already exists, and both accept only
 * AbstractHttpClient instances through one shared cast check. The SSL factory lookup absorbs
 * failures, so creating a client never depends on it.
 */
package com.velnoza.jbp.common.httpclient2;

import com.velnoza.jbp.common.CommonServicesFactory;
import com.velnoza.jbp.common.config.ConfigManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory
{
	private static final Log logger = LogFactory.getLog(HttpClientFactory.class);

	public static HttpClient getNew()
	{
		DefaultHttpClient httpClient = new DefaultHttpClient();

		// Set timeout parameters for connection and SO
		HttpParams clientParams = httpClient.getParams();
		// Both values are milliseconds and default to 0 when the key is absent; HttpClient reads 0
		// as no timeout, so an unconfigured client waits without limit on connect and on read.
		int sotimeout = ConfigManager.getInstance().getInt("http.socket.timeout", 0);
		int conntimeout = ConfigManager.getInstance().getInt("http.connection.timeout", 0);
		HttpConnectionParams.setConnectionTimeout(clientParams, conntimeout);
		HttpConnectionParams.setSoTimeout(clientParams, sotimeout);
		if(logger.isDebugEnabled())
		{
			logger.debug("setting socket timeout to: " + sotimeout + " and connection timeout to: " + conntimeout);
		}

		// Disable the expect-continue handshake
		HttpProtocolParams.setUseExpectContinue(clientParams, false);

		SSLSocketFactory socketFactory = HttpClientFactory.getSSLSocketFactory();
		// A null factory, which a failed lookup produces, leaves the client's built-in https
		// scheme in place.
		if (socketFactory != null)
		{			
			// register ssl factory for https connection
			Scheme sch = new Scheme("https", 443, socketFactory);
			// Registering under the name "https" replaces any existing https entry in this
			// client's scheme registry.
			httpClient.getConnectionManager().getSchemeRegistry().register(sch);
		}

		return httpClient;
	}

	public static SSLSocketFactory getSSLSocketFactory()
	{
		SSLSocketFactory factory = null;
		try 
		{
			// Any exception from the lookup is logged at warn level and becomes a null return,
			// which callers such as getNew must check.
			factory = CommonServicesFactory.getSSLSocketFactory();
		} 
		catch (Exception e) 
		{
			logger.warn("Cannot find SSLSocketFactory in Spring context.", e);
		}
		return factory;
	}
	
	/**
	 * The credentials go into the client's credentials provider under the given scope, and later
	 * requests whose target matches that scope use them when challenged; null or
	 * non-AbstractHttpClient clients raise IllegalArgumentException.
	 */
	public static void setCredentials(HttpClient httpClient, Credentials creds, AuthScope scope)
	{
		AbstractHttpClient abstractHttpClient = safeCastToAbstractClient(httpClient);
		abstractHttpClient.getCredentialsProvider().setCredentials(scope, creds);
	}

	public static void configurePermissiveSSL(HttpClient client)
	{
		AbstractHttpClient httpClient = safeCastToAbstractClient(client);
		
		SSLSocketFactory socketFactory;
		try
		{
			// Any failure while building the factory is rethrown unchecked, so callers need no
			// checked exception handling.
			socketFactory = new SSLSocketFactory(new TrustAllTrustStrategy());
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot create the SSL socket factory", e);
		}
		
		// This overwrites the https scheme that getNew may have registered, so calling it after
		// getNew decides which socket factory the client uses.
		Scheme sch = new Scheme("https", 443, socketFactory);
		httpClient.getConnectionManager().getSchemeRegistry().register(sch);
	}
	
	private static AbstractHttpClient safeCastToAbstractClient(HttpClient client)
	{
		// A null client fails this test as well, so it gets IllegalArgumentException rather than
		// NullPointerException.
		if(client == null || !(client instanceof AbstractHttpClient))
		{
			throw new IllegalArgumentException("HttpClient must be an instance of AbstractHttpClient");
		}
		return (AbstractHttpClient)client;
	}
}
