/*
 * Configures a DBCP connection pool from the repository database properties held by the
 * configuration manager, so the pool is set up as soon as it is constructed.
 */
package com.velnoza.jbp.common.datasource;

import com.velnoza.jbp.common.CommonServicesFactory;
import com.velnoza.jbp.common.config.ConfigManager;

import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;

public class RepositoryDataSource extends BasicDataSource {
	
	/**
	 * Creates the data source from the repository database settings.
	 */
	public RepositoryDataSource(){
		
		Properties dbProps = ConfigManager.getInstance().getRepositoryDBSettings();
		setUrl(dbProps.getProperty("jdbc.url"));
		setUsername(dbProps.getProperty("jdbc.username"));
		// The stored password goes through decryptIfEncrypted before the pool receives it.
		setPassword(CommonServicesFactory.getSecurePropertySupport().decryptIfEncrypted(dbProps.getProperty("jdbc.password")));
		setDriverClassName(dbProps.getProperty("jdbc.driverClassName"));
	}
}
