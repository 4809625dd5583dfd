/*
 * Spring factory bean that reads the whole key file resource into bytes once and caches them. It
 * wraps those bytes in a SecretKeySpec for the configured algorithm, which is AES by default.
 */
package com.velnoza.jbp.common.security.encryption.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.core.io.Resource;

/**
 * Create keys from a key file resource.
 *
 */
public class KeyFactoryBean
implements FactoryBean {

	private Resource keyFileLocation;
	private String keyAlgorithm = "AES";
	
	/**
	 * Cached raw key bytes, null until the first getObject call runs loadKeyData.
	 */
	private byte[] keyData = null;
	
	public Object getObject() throws Exception {		
		if (keyData == null){
			loadKeyData();
		}
		// Each call builds a new SecretKeySpec over the cached bytes; an empty key file makes that
		// constructor throw IllegalArgumentException.
		return new SecretKeySpec(keyData, keyAlgorithm);
	}

	private void loadKeyData() throws IOException{		
		// keyFileLocation must be set before the first getObject call.
		InputStream is = keyFileLocation.getInputStream();	
		ByteArrayOutputStream os = new ByteArrayOutputStream();	
		int b;		
		try {
			while ((b=is.read()) != -1){
				os.write(b);
			}
		}
		finally {
			is.close();
		}
		os.flush();
		keyData = os.toByteArray();		
	}	
	
	public Class getObjectType() {
		return SecretKey.class;
	}

	public boolean isSingleton() {
		return true;
	}
	
	public void setKeyFileLocation(Resource keyFileLocation){
		this.keyFileLocation = keyFileLocation;
	}
	
	public void setKeyAlgorithm(String keyAlgorithm){
		this.keyAlgorithm = keyAlgorithm;
	}
	
}
