/*
 * KeyGenerator whose generateKeyPair returns null, so callers get no key pair from it.
 */
package com.velnoza.jbp.common.security.encryption.impl;

import com.velnoza.jbp.common.security.encryption.KeyGenerator;
import com.velnoza.jbp.common.security.encryption.KeyPair;

public class RsaKeyGenerator implements KeyGenerator{

	//TODO: impl key generator
	
	public KeyPair generateKeyPair() {		
		return null;
	}
	
}
