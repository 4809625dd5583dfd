/*
 * Builds the three registry managers over one DataSource. It keeps them for the life of the
 * service.
 */
package com.velnoza.jbp.sas.rds;

import javax.sql.DataSource;

/**
 * The registry: services, their attributes and the federation partners, kept in the repository database.
 */
public class RegistryService {

	private final AttributeManager attributeManager;
	private final QueryManager queryManager;
	private final FederationPartnerManager federationPartnerManager;

	public RegistryService(DataSource dataSource) {
		attributeManager = new AttributeManager(dataSource);
		// AttributeManager is built first because QueryManager takes it as a parameter.
		queryManager = new QueryManager(dataSource, attributeManager);
		federationPartnerManager = new FederationPartnerManager(dataSource);
	}

	public AttributeManager getAttributeManager() {
		return attributeManager;
	}

	public QueryManager getQueryManager() {
		return queryManager;
	}

	public FederationPartnerManager getFederationPartnerManager() {
		return federationPartnerManager;
	}
}
