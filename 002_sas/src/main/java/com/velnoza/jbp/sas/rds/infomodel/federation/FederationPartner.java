package com.velnoza.jbp.sas.rds.infomodel.federation;

/**
 * A partner server that federated service requests are sent to.
 */
public class FederationPartner {

	private final String name;
	private final String url;
	private final Object credentialsInPartner;

	public FederationPartner(String name, String url, Object credentialsInPartner) {
		this.name = name;
		this.url = url;
		this.credentialsInPartner = credentialsInPartner;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * @return the credentials this server uses in the partner (a UserIdPassword)
	 */
	public Object getCredentialsInPartner() {
		return credentialsInPartner;
	}
}
