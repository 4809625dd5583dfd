package com.velnoza.jbp.common.httpclient2;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.TrustStrategy;

/**
 * A trust strategy that leaves every certificate chain to the default trust
 * manager, so expired or invalid certificates are rejected.
 *
 */
public class TrustAllTrustStrategy implements TrustStrategy {

	/**
	 * Never throws. Returning false hands every chain to the default trust manager checks.
	 */
	public boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		return false;
	}
	
}
