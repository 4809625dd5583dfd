/*
 * Marks encrypted configuration values with a "{ENC}" prefix, and encrypts or decrypts them
 * through a pluggable Cypher that setCypher can replace.
 */
package com.velnoza.jbp.common.security;

import com.velnoza.jbp.common.security.encryption.Cypher;
import com.velnoza.jbp.common.security.encryption.impl.NullCypher;

public class SecurePropertySupport {
	private String encryptionSignalingPrefix = "{ENC}";
	private Cypher cypher = new NullCypher();
	
	public String decryptIfEncrypted(String val) {
		String resultValue = val;
		
		if(isValueEncrypted(val)) {
			//discount the prefix
			String encryptedValue = val.trim().substring(encryptionSignalingPrefix.length());
			resultValue = decrypt(encryptedValue);
		}
		
		return resultValue;
	}
	
	public boolean isValueEncrypted(String val) {
		return val.trim().startsWith(encryptionSignalingPrefix);
	}
	
	public String decrypt(String encryptedValue) {
		return cypher.decypher(encryptedValue);
	}
	
	public String encrypt(String valueToEncrypt) {
		return encryptionSignalingPrefix + cypher.encypher(valueToEncrypt);
	}

	public void setCypher(Cypher cypher) {
		this.cypher = cypher;
	}
}
