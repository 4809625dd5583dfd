/*
 * Mutable holder filled through setters. Each requires flag sits beside its own user and password
 * fields, plus a domain for NTLM. Nothing here checks that a flag and its values agree, so a
 * caller sets both.
 */
package com.velnoza.jbp.sas.saf.common;

/**
 * What a service adapter needs to call a service: its endpoint, the credentials and the format of the data returned.
 */
public class ServiceContext {

	private String serviceEndpoint;
	/**
	 * False until set; the basic fields below keep their values whatever this flag holds.
	 */
	private boolean requiresHttpBasicAuth;
	private String httpBasicAuthUser;
	private String httpBasicPassword;
	/**
	 * False until set, like the basic flag.
	 */
	private boolean requiresNTLMAuth;
	private String ntlmAuthUser;
	private String ntlmAuthPassword;
	private String ntlmAuthDomain;
	/**
	 * 0 until setReturnDataFormat is called.
	 */
	private int returnDataFormat;

	public String getServiceEndpoint() {
		return serviceEndpoint;
	}

	public void setServiceEndpoint(String serviceEndpoint) {
		this.serviceEndpoint = serviceEndpoint;
	}

	public boolean isRequiresHttpBasicAuth() {
		return requiresHttpBasicAuth;
	}

	public void setRequiresHttpBasicAuth(boolean requiresHttpBasicAuth) {
		this.requiresHttpBasicAuth = requiresHttpBasicAuth;
	}

	public String getHttpBasicAuthUser() {
		return httpBasicAuthUser;
	}

	public void setHttpBasicAuthUser(String httpBasicAuthUser) {
		this.httpBasicAuthUser = httpBasicAuthUser;
	}

	public String getHttpBasicPassword() {
		return httpBasicPassword;
	}

	public void setHttpBasicPassword(String httpBasicPassword) {
		this.httpBasicPassword = httpBasicPassword;
	}

	public boolean isRequiresNTLMAuth() {
		return requiresNTLMAuth;
	}

	public void setRequiresNTLMAuth(boolean requiresNTLMAuth) {
		this.requiresNTLMAuth = requiresNTLMAuth;
	}

	public String getNTLMAuthUser() {
		return ntlmAuthUser;
	}

	public void setNTLMAuthUser(String ntlmAuthUser) {
		this.ntlmAuthUser = ntlmAuthUser;
	}

	public String getNTLMAuthPassword() {
		return ntlmAuthPassword;
	}

	public void setNTLMAuthPassword(String ntlmAuthPassword) {
		this.ntlmAuthPassword = ntlmAuthPassword;
	}

	public String getNTLMAuthDomain() {
		return ntlmAuthDomain;
	}

	public void setNTLMAuthDomain(String ntlmAuthDomain) {
		this.ntlmAuthDomain = ntlmAuthDomain;
	}

	/**
	 * @return 1 for XML data (REST, SOAP, feeds), 2 for objects
	 */
	public int getReturnDataFormat() {
		return returnDataFormat;
	}

	public void setReturnDataFormat(int returnDataFormat) {
		this.returnDataFormat = returnDataFormat;
	}
}
