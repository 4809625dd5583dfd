/*
 * Encrypts and decrypts strings with a JCE Cipher and a SecretKey, carrying the ciphertext as
 * Base64 text. encypher encrypts the text's bytes and then Base64-encodes them; decypher decodes
 * first and then decrypts. afterPropertiesSet must run after the setters and before either method,
 * because it checks the key and fills in the transformation.
 */
package com.velnoza.jbp.common.security.encryption.impl;

import com.velnoza.jbp.common.security.encryption.Cypher;
import com.velnoza.jbp.common.security.encryption.EncryptionRuntimeException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Base 64 encoded secret key based cypher service.
 * 
 * Required properties: 
 * - secretKey
 *
 */
public class SymmetricBulkCypher 
implements Cypher, InitializingBean {
	
	/**
	 * Null until it is set, or until afterPropertiesSet defaults it to the key's algorithm name;
	 * for example, an AES key gives "AES".
	 */
	private String cipherTransformation = null;	

	/**
	 * Held as Object and cast to BinaryEncoder or BinaryDecoder on each call; Base64 implements
	 * both interfaces.
	 */
	private Object codec = new Base64();
	
    private SecretKey secretKey;	
    
    public void afterPropertiesSet() throws Exception {
    	Assert.notNull(secretKey);  
    	
    	if (cipherTransformation == null){
    		cipherTransformation = secretKey.getAlgorithm();
    	}
    }
	
	public String decypher(String encodedText){
		try {
			// A new Cipher is created and initialised on every call, so no cipher state is shared
			// between calls.
			Cipher jceCipher = Cipher.getInstance(cipherTransformation);
			jceCipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] encodedData = encodedText.getBytes();
			
			// attempt to decode 
			BinaryDecoder decoder = (BinaryDecoder)codec;			
			byte[] cipheredData = decoder.decode(encodedData);
			
			// decypher
			byte[] clearData = jceCipher.doFinal(cipheredData);
			// Bytes become text with the platform default charset, the same one encypher used to
			// read them, so both must run under the same default for text to round-trip.
			return new String(clearData);
		}
		catch (DecoderException ex){
			// Decoding failures and cipher failures, such as a wrong key, bad padding or an
			// unknown transformation, surface as an unchecked EncryptionRuntimeException with the
			// cause kept.
			throw new EncryptionRuntimeException("Failed to decrypt", ex);			
		}
		catch (GeneralSecurityException gse){
			throw new EncryptionRuntimeException("Failed to decrypt", gse);
		}
	}

	public String encypher(String clearText){		
		byte[] clearData = clearText.getBytes();
		
		try {
			Cipher jceCipher = Cipher.getInstance(cipherTransformation);
			jceCipher.init(Cipher.ENCRYPT_MODE, secretKey);
			
			// cypher
			byte[] cipheredData = jceCipher.doFinal(clearData);
			
			// attempt to encode 
			BinaryEncoder encoder = (BinaryEncoder)codec;	
			byte[] encodedData = encoder.encode(cipheredData);
			return new String(encodedData);
		}
		catch (EncoderException ex){
			throw new EncryptionRuntimeException("Failed to encrypt", ex);			
		}	
		catch (GeneralSecurityException gse){
			throw new EncryptionRuntimeException("Failed to encrypt", gse);
		}
	}
	
	public void setCipherTransformation(String cipherTransformation){
		this.cipherTransformation = cipherTransformation;
	}

	public void setSecretKey(SecretKey secretKey){
		this.secretKey = secretKey;
	}
	
}
