/*
 * Mutual-SSL profile that stores the trusted and the private certificate names as entries in the
 * inherited params, and reads them back through getParam.
 */
package com.velnoza.jbp.common.security.profile;

public class MutualSSLSecurityProfile 
extends BaseSecurityProfile 
implements SecurityProfile
{	
	// parameter names
	public static final String TRUSTED_CERTIFICATE_NAME = "trustedCertificateName";
	/**
	 * These constants are the params keys for the two certificate names; changing one moves where
	 * its value is stored and looked up.
	 */
	public static final String PRIVATE_CERTIFICATE_NAME = "privateCertificateName";
	
	public String getTrustedCertificateName(){
		return getParam(TRUSTED_CERTIFICATE_NAME);
	}
	public void setTrustedCertificateName(String certName){
		params.put(TRUSTED_CERTIFICATE_NAME, certName);
	}
	
	public String getPrivateCertificateName(){
		return getParam(PRIVATE_CERTIFICATE_NAME);
	}
	public void setPrivateCertificateName(String certName){
		params.put(PRIVATE_CERTIFICATE_NAME, certName);
	}	
}
