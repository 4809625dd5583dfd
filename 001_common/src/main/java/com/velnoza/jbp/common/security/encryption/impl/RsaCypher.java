package com.velnoza.jbp.common.security.encryption.impl;

import com.velnoza.jbp.common.exception.JBPRuntimeException;
import com.velnoza.jbp.common.security.encryption.Cypher;
import com.velnoza.jbp.common.security.encryption.KeyFactory;
import com.velnoza.jbp.common.security.encryption.KeyGenerator;
import com.velnoza.jbp.common.security.encryption.KeyPair;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RsaCypher
implements KeyGenerator, Cypher {

	private static final Log logger = LogFactory
			.getLog(RsaCypher.class);

	/**
	 * d must satisfy d * e = 1 mod (p-1)(q-1) for this exponent.
	 */
	private static  BigInteger e = BigInteger.valueOf(17); // public exponent
	/**
	 * For example, 'A' (code 65) is written as 00000065.
	 */
	private static int chunkSize = 8; // decimal digits per encoded character
	private static String chunkDelimiter = " ";

	/**
	 * Used as the bit length of each prime. It must be set to at least 2 before generateKeyPair,
	 * because BigInteger.probablePrime rejects smaller lengths.
	 */
	private int factoral = 0;
	
	private KeyFactory keyFactory;
	
	public static void main( String[] args ){
		RsaCypher c = new RsaCypher();
		KeyPair kp = c.genKeyPair(128);
		logger.debug(kp);
	}
	
	public KeyPair generateKeyPair(){
		return genKeyPair(getFactoral());
	}
	
	/**
	 * Returns d and n = p*q in a new KeyPair, d first. Example: p=3, q=7 gives f(n)=12, and x=7
	 * gives 85 = 17*5, so d=5 and n=21. With p=5, q=11 (f(n)=40) the first working x is 14, so
	 * this call starts again with new primes.
	 */
	public KeyPair genKeyPair(int factoral){
		// define the prime numbers p & q
		BigInteger p = getPrime(factoral);
		BigInteger q = getPrime(factoral);
		
		//we calculate f(n) = (p-1)(q-1)
		BigInteger one = BigInteger.ONE;
		BigInteger p1 = p.subtract(one);
		BigInteger q1 = q.subtract(one);
		BigInteger p1q1 = p1.multiply(q1);
		
		// search d with d * e = x * f(n) + 1, trying x = 1..10
		BigInteger d = BigInteger.ZERO;
		BigInteger x = BigInteger.ONE;
		//boolean variable to check for success
		boolean success = true;
		while (d.compareTo(BigInteger.ZERO) == 0) {
  
			BigInteger xp1q1 = x.multiply(p1q1);
			BigInteger xp1q1a1 = xp1q1.add(one);
			BigInteger xp1q1a1re = xp1q1a1.remainder(e);
			if (xp1q1a1re.compareTo(BigInteger.ZERO) == 0) {
				d = xp1q1a1.divide(e);
			}
			x = x.add(one);	
			// compareTo returning 1 means x > 10, so only x = 1..10 are tried. A d found at x = 10
			// still ends the loop normally.
			if(x.compareTo(BigInteger.valueOf(10)) == 1 && d.compareTo(BigInteger.ZERO) == 0){
				success = false;
				break;
			}
		}
		if (success) {
			BigInteger pKey = p.multiply(q);
			BigInteger pvKey = d;			
			return new KeyPair(pvKey.toString(),pKey.toString());
		}
		// no d found for these primes, retry with new ones
		return genKeyPair(factoral);
	}


	public String encypher(String data){
		throw new UnsupportedOperationException("encyper is not implemented");
	}
	
	/*
	 * Each cipher block is a BigInteger that is decrypted with the private key into a
	 * new BigInteger, whose decimal digits are then split into chunks of chunkSize digits,
	 * each encoding one character of the clear text.
	 * @see com.velnoza.jbp.common.security.encryption.Cypher#decypher(java.lang.String)
	 */
	public String decypher(String cipher) {
		
		// Keys come from the configured KeyFactory on every call. Pairs made by generateKeyPair
		// are not kept here.
		KeyPair keyPair = this.getKeyFactory().getKeyPair();
		if (keyPair == null){
			throw new JBPRuntimeException("ERROR: public and/or private keys were not generated!");
		}
		String pKeyStr = keyPair.getPublicKey();
		BigInteger pKey = new BigInteger(pKeyStr);

		String pvKeyStr = keyPair.getPrivateKey();
		BigInteger pvKey = new BigInteger(pvKeyStr);
		
		if(logger.isDebugEnabled()){
			logger.debug("publicKey="+pKey);
			logger.debug("factoral="+factoral);
		}

		// BigInteger.modPow throws ArithmeticException for a zero modulus, so that case is
		// reported as missing keys instead.
		if (pKey.compareTo(BigInteger.ZERO) == 0){
			throw new JBPRuntimeException("ERROR: public and/or private keys were not generated!");
		}
		
		// assumes chunks are space seperated, split into chunks
		String[] cipher_chunks = cipher.split(chunkDelimiter);
		// decrypted blocks as decimal digit strings, each character encoded in chunkSize digits
		String[] txtcode_chunks = new String[cipher_chunks.length];
		for (int i = 0; i < cipher_chunks.length; i++) {
			BigInteger bi = new BigInteger(cipher_chunks[i]);
			// Clear block m = c^d mod n, where the public key holds n.
			BigInteger tc = bi.modPow(pvKey, pKey);
			txtcode_chunks[i] = tc.toString();
		}

		return decomposeFromBlocks(txtcode_chunks);
	}
	
	/**
	 * Turns decrypted decimal blocks back into clear text.
	 * @param txtcode
	 * @return the trimmed clear text
	 */
	private String decomposeFromBlocks(String[] txtcode){
		String text = "";
		for (int i = 0; i < txtcode.length; i++) {
			// BigInteger.toString drops leading zeros, so the block needs a nonzero first digit to
			// keep the first 8-digit group aligned. Example: 10000007200000105 gives 72 and 105,
			// which is "Hi". A trailing group shorter than 8 digits is ignored.
			String code_chunk = txtcode[i].substring(1); // drop the leading digit of the block
			String code_str = "";
			for (int j = 0; j + chunkSize <= code_chunk.length(); j += chunkSize) {
				code_str = code_chunk.substring(j, j + chunkSize);
				BigInteger bi_code = new BigInteger(code_str);
				// Casting to char keeps only the low 16 bits, so codes above 65535 wrap around.
				int code = bi_code.intValue();
				char[] ch = new char[1];
				ch[0] = (char) code;
				String str = new String(ch);
				text = text.concat(str);
			}
		}
		// trim removes characters with code 32 or less at either end, so leading and trailing
		// spaces or control characters in the clear text are lost.
		return text.trim();
	}	
	
	
	

	/**
	 * Returns a probable prime of the given bit length.
	 * 
	 * @param klen The length of the number in bits; see
	 *        java.math.BigInteger.probablePrime(int, Random) for more
	 *        information.
	 * @see java.math.BigInteger.probablePrime(int, Random)
	 * @return BigInteger of the prime that was generated.
	 * 
	 */
	private BigInteger getPrime(int klen) { // primes for the modulus, used by both private and public key
		return BigInteger.probablePrime(klen, new SecureRandom());
	}
	

	public int getFactoral() {
		return factoral;
	}

	public void setFactoral(int factoral) {
		this.factoral = factoral;
	}

	public KeyFactory getKeyFactory() {
		return keyFactory;
	}

	public void setKeyFactory(KeyFactory keyFactory) {
		this.keyFactory = keyFactory;
	}	
}
