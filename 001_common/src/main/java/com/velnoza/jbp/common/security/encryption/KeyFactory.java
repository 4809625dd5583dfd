package com.velnoza.jbp.common.security.encryption;

/**
 * Source of a stored key pair. Callers must handle a null result; RsaCypher turns it into an
 * exception.
 */
public interface KeyFactory {

	/**
	 * Get the Key pair, return null if no key was found.
	 * 
	 * @return the key or null if no key found.
	 */
	public KeyPair getKeyPair();
	
}
