/*
 * Spring placeholder configurer that runs each property value through SecurePropertySupport, so
 * values marked as encrypted are decrypted before they are substituted into bean definitions; the
 * support object must be injected before Spring processes the properties.
 */
package com.velnoza.jbp.common.security;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public class SecurePropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {
    private SecurePropertySupport securePropertySupport;
	
	@Override
	protected String convertPropertyValue(String val) {
		return getSecurePropertySupport().decryptIfEncrypted(val);
	}

	public SecurePropertySupport getSecurePropertySupport() {
		return securePropertySupport;
	}

	public void setSecurePropertySupport(SecurePropertySupport securePropertySupport) {
		this.securePropertySupport = securePropertySupport;
	}
	
	public String encrypt(String property){
	 	 return securePropertySupport.encrypt(property);
	 }
}
