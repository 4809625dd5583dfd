package com.velnoza.jbp.common.security.profile;

import java.io.Serializable;
import java.util.Map;

/**
 * Security profile - bean containing a set of security parameters and an identifier.
 * 
 *
 */

public interface SecurityProfile
extends Serializable{
	/**
	 * Authentication boolean properties keys.
	 */
	public static final String HTTP_BASIC_AUTH = "http.basic.auth";
	public static final String NTLM_AUTH = "ntlm.auth";	
	public static final String SSL_MUTUAL_AUTH = "ssl.mutual.auth";
	/**
	 * The value is "ssl.auth", without "selfsign", so lookups should go through this constant
	 * rather than a spelled-out key.
	 */
	public static final String SSL_SELFSIGN_AUTH = "ssl.auth";
	public static final String SSO_AUTH = "sso.auth";

	public static final String CUSTOM_AUTH = "custom.auth";

	/**
	 * Identifier.
	 * 
	 * @return java.lang.String
	 */
	public String getId();
	
	/**
	 * Identifier.
	 * 
	 * @param id
	 */
	public void setId(String id);
	
	/**
	 * Flag indicating whether this authentication profile was created by the system.
	 * 
	 * @param system
	 */
	public void setSystem(boolean system);
	
	/**
	 * Flag indicating whether this authentication profile was created by the system.
	 * 
	 * @return boolean
	 */
	public boolean isSystem();

	/**
	 * Parameter key, value map.
	 * 
	 * @return Map of parameter key, value pairs.
	 */
	public Map<String, String> getParams();
	
	/**
	 * Parameter key, value map.
	 * 
	 * @param params
	 */
	public void setParams(Map<String, String> params);	

}
