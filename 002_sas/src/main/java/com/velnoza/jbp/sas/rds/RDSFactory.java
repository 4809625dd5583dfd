package com.velnoza.jbp.sas.rds;

import com.velnoza.jbp.common.datasource.RepositoryDataSource;

/**
 * Gives the registry service.
 */
public class RDSFactory {

	private static RegistryService registryService;

	/**
	 * @param name unused: there is one registry, over the repository database
	 * @return the registry service
	 */
	public static synchronized RegistryService getRegistryService(String name) {
		if (registryService == null) {
			registryService = new RegistryService(new RepositoryDataSource());
		}
		return registryService;
	}
}
