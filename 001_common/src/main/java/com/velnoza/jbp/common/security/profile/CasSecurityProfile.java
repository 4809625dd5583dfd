package com.velnoza.jbp.common.security.profile;

/**
 * Central Authentication Service (CAS).
 *
 */
public class CasSecurityProfile 
{
	/**
	 * Not a SecurityProfile. It holds only the profile name and one parameter key.
	 */
	public static final String PROFILE_NAME = "CAS2";
	
	// parameter names
	public static final String SERVICE_URL = "casServiceUrl";
	
}
