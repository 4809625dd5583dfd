/*
 * Contract for producing a KeyPair; RsaCypher and RsaKeyGenerator implement it.
 */
package com.velnoza.jbp.common.security.encryption;

public interface KeyGenerator {
	
	public KeyPair generateKeyPair();
	
}
