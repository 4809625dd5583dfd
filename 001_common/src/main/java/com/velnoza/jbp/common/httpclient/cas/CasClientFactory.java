/*
 * Builds one Spring context from casClientConfig.xml on the classpath when the class is first
 * loaded and hands out its "casClient" bean.
 */
package com.velnoza.jbp.common.httpclient.cas;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CasClientFactory {
	
	static ApplicationContext appCtx = null;
	
	static {
		String[] configFiles =  new String [] { "casClientConfig.xml" } ;
		appCtx = new ClassPathXmlApplicationContext(configFiles);
	}
	
	public static CasHttpClient getClient() {
		return (CasHttpClient) appCtx.getBean("casClient");
	}
}
