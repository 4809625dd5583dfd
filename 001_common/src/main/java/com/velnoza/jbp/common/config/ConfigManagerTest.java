/*
 * Manual check run from main. The first getInstance call triggers the full load, so the
 * configuration files and the database named in rdsJdbc.properties must be reachable. It writes
 * pool.testWhileIdle=false into the rdsdb source, prints a range of settings, then sets host and
 * port in prestoconfig and prints them back.
 */
package com.velnoza.jbp.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The tester class for ConfigManager
 */
public class ConfigManagerTest {

	public static void main(String args[]){
		try{
			Map settings = new HashMap();
			settings.put("pool.testWhileIdle", "false");
			// File sources auto-save, so this write and the host and port writes below change the
			// files on disk, not only memory.
			ConfigManager.getInstance().setRepositoryDBSettings(settings);
			
			System.out.println(ConfigManager.getInstance().getRepositoryDBSettings());
			System.out.println(ConfigManager.getInstance().getLoggingSettings());
			System.out.println(ConfigManager.getInstance().getMashupServerHost());
			System.out.println(ConfigManager.getInstance().getMashupServerPort());
			System.out.println(ConfigManager.getInstance().getHttpProxySettings());			
			System.out.println(ConfigManager.getInstance().getCertificateSettings());
			System.out.println(ConfigManager.getInstance().getSnapshotSettings());
			System.out.println(ConfigManager.getInstance().getCacheSettings());
			System.out.println(ConfigManager.getInstance().getMashletSettings());
			System.out.println(ConfigManager.getInstance().getMashupEngineSettings());
			System.out.println(ConfigManager.getInstance().getSyndicationType());
			System.out.println(ConfigManager.getInstance().getSecuritySettings());
			// getBoolean without a default throws when the key is missing; the catch below prints
			// the error, and the remaining calls are skipped.
			System.out.println(ConfigManager.getInstance().getBoolean("cache.nsd.enable"));
			System.out.println(ConfigManager.getInstance().getBoolean("cache.nsd.enable", true));
			System.out.println(ConfigManager.getInstance().getInt("presto.port"));
			System.out.println(ConfigManager.getInstance().getBoolean("security.showPlatformServices"));
			System.out.println(ConfigManager.getInstance().getUserDBSettings());
			System.out.println(ConfigManager.getInstance().getUserLDAPSettings());
			System.out.println(ConfigManager.getInstance().getRepositoryDBSettings());
			System.out.println(ConfigManager.getInstance().getLoggingSettings());
			
			ConfigManager.getInstance().setMashupServerHost("203.0.113.19");
			// Stored as the string "8080"; the next line parses it back with getInt.
			ConfigManager.getInstance().setMashupServerPort(8080);
			System.out.println(ConfigManager.getInstance().getMashupServerHost());
			System.out.println(ConfigManager.getInstance().getMashupServerPort());
			
			System.out.println("mail-------"+ConfigManager.getInstance().getMailServerSettings());
		}catch(Exception ex){
			ex.printStackTrace();
			
		}
	}
}
