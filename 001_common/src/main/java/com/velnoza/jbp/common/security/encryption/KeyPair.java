/*
 * Holds a private key and a public key as strings. Both are set in the constructor, have no
 * setters and are printed by toString.
 */
package com.velnoza.jbp.common.security.encryption;

/**
 * A private and a public key, as strings.
 */
public class KeyPair {

	private String privateKey;
	private String publicKey;

	public KeyPair(String privateKey, String publicKey) {
		this.privateKey = privateKey;
		this.publicKey = publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String toString() {
		return "privateKey=" + privateKey + ", publicKey=" + publicKey;
	}
}
