/*
 * Pass-through Cypher: encypher and decypher both return their input unchanged, including null.
 */
package com.velnoza.jbp.common.security.encryption.impl;

import com.velnoza.jbp.common.security.encryption.Cypher;

public class NullCypher 
implements Cypher {	

	public String decypher(String cipher) {
		return cipher;
	}
	
	public String encypher(String data)
	{
		return data;
	}
	
}
