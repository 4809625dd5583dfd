/*
 * Encrypts and decrypts password strings by handing each call to the cypher from
 * CommonServicesFactory, passing on any exception it throws.
 */
package com.velnoza.jbp.common.security;

import com.velnoza.jbp.common.CommonServicesFactory;

public class CryptoUtils {
	
	public static String encryptPassword(String plainPassword) throws Exception {
		return CommonServicesFactory.getCypher().encypher(plainPassword);
	}
	
	public static String decryptPassword(String encPassword) throws Exception {
		return CommonServicesFactory.getCypher().decypher(encPassword);
	}

}
