package com.velnoza.jbp.common.security;

import com.velnoza.jbp.common.CommonServicesFactory;

public class CryptoUtils {
	
	public static String encryptPassword(String plainPassword) throws Exception {
		
		String encPass = CommonServicesFactory.getCypher().encypher(plainPassword);
		return encPass;
	}
	
	public static String decryptPassword(String encPassword) throws Exception {
		String decPass = CommonServicesFactory.getCypher().decypher(encPassword);
		return decPass;
	}

}
