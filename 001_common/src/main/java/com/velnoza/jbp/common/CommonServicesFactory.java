/*
 * Hands out shared services by looking up named beans in one static Spring application context: a
 * symmetric cypher, secure property support, a cache provider factory and an SSL socket factory.
 * The context is built from the classpath XML file when the class loads. If that fails, the error
 * is only logged and the field stays null until setApplicationContext supplies one, so a getter
 * called before then throws NullPointerException.
 */
package com.velnoza.jbp.common;

import com.velnoza.jbp.common.cache.CacheProviderFactory;
import com.velnoza.jbp.common.exception.JBPRuntimeException;
import com.velnoza.jbp.common.security.SecurePropertySupport;
import com.velnoza.jbp.common.security.encryption.Cypher;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CommonServicesFactory
{
	private static final Log log = LogFactory.getLog(CommonServicesFactory.class);
	public static final String[] SPRING_CTX_DEFINITION_LOCATIONS = new String[] {
			"applicationContext-commonServices.xml" };

	private static ApplicationContext appCtx;

	/**
	 * Catches Throwable so that a failed context load is logged and does not stop the class from
	 * loading.
	 */
	static
	{
		try
		{
			appCtx = new ClassPathXmlApplicationContext(SPRING_CTX_DEFINITION_LOCATIONS);
		}
		catch (Throwable t)
		{
			log.error(
					"Cannot load context. Unless it is unit test it is ok, because context will be set later by ApplicationContextLoadListener",
					t);
		}
	}

	/**
	 * Replaces whatever context the static block built, and every later getter looks up beans in
	 * the new one.
	 */
	public static void setApplicationContext(ApplicationContext applicationContext)
	{
		try
		{
			CommonServicesFactory.appCtx = applicationContext;
		}
		catch (Exception e)
		{
			throw new JBPRuntimeException("Cannot initialize CommonServicesFactory ", e);

		}

	}

	public static Cypher getCypher()
	{
		// Spring's getBean throws if no bean has this name, and the cast throws ClassCastException
		// if the bean is of another type; the other getters behave the same way.
		return (Cypher) appCtx.getBean("symmetricCypher");
	}

	public static SecurePropertySupport getSecurePropertySupport()
	{
		return (SecurePropertySupport) appCtx.getBean("securePropertySupport");
	}

	public static CacheProviderFactory getCacheProviderFactory()
	{

		return (CacheProviderFactory) appCtx.getBean("cacheProviderFactory");
	}

	public static SSLSocketFactory getSSLSocketFactory(){
		return (SSLSocketFactory)appCtx.getBean("sslSocketFactory");
	}

}
