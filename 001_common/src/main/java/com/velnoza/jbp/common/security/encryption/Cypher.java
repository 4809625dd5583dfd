package com.velnoza.jbp.common.security.encryption;

/**
 * Text-to-text cipher. An implementation may support only decypher, as the note on encypher warns.
 */
public interface Cypher {	

	/**
	 * Encypher data.
	 * 
	 * <B>Note:</B> The type (kind) of Cypher needs to support the use of this 
	 * method.
	 * 
	 * @param clearText
	 * @return the encyphered text
	 */
	public String encypher(String clearText);
	
	/**
	 * Decypher data.
	 * 
	 * @param cipherText
	 * @return the clear text
	 */
	public String decypher(String cipherText);
	
}
