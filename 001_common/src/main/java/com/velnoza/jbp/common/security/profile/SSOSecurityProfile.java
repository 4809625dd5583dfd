/*
 * SSO profile storing a token and the token's source as params entries keyed "ssotoken" and
 * "ssotokensource", read back through getParam.
 */
package com.velnoza.jbp.common.security.profile;

/**
 * Single Sign-On (SSO) Security Profile.
 *
 */
public class SSOSecurityProfile
extends BaseSecurityProfile
implements SecurityProfile
{
	public static final String SSO_TOKEN = "ssotoken";
	
	public static final String SSO_TOKEN_SOURCE = "ssotokensource";
	
	public String getSsoToken() {
		return getParam(SSO_TOKEN);
	}
	
	public void setSsoToken(String ssoToken) {
		params.put(SSO_TOKEN, ssoToken);
	}

	public String getSsoTokenSource() {
		return getParam(SSO_TOKEN_SOURCE);
	}
	
	public void setSsoTokenSource(String ssoTokenSource) {
		params.put(SSO_TOKEN_SOURCE, ssoTokenSource);
	}
		
}
