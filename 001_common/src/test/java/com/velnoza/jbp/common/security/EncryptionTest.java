/*
 * Checks the context cypher and password helpers round-trip their values, that the cypher refuses
 * cipher text it did not make, and that RsaCypher decyphers a cipher text of several blocks. The
 * RSA test builds its cipher text by hand, block by block, against a freshly generated key pair.
 */
package com.velnoza.jbp.common.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnoza.jbp.common.CommonServicesFactory;
import com.velnoza.jbp.common.security.encryption.EncryptionRuntimeException;
import com.velnoza.jbp.common.security.encryption.KeyPair;
import com.velnoza.jbp.common.security.encryption.impl.RsaCypher;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class EncryptionTest {

	@Test
	void securePropertiesAreEncryptedWithTheContextCypher() throws Exception {
		SecurePropertySupport support = CommonServicesFactory.getSecurePropertySupport();
		String encrypted = support.encrypt("s3cret");
		// Encrypted properties carry the {ENC} prefix; decryptIfEncrypted decrypts only those and
		// returns any other text unchanged.
		assertTrue(encrypted.startsWith("{ENC}"));
		assertEquals("s3cret", support.decryptIfEncrypted(encrypted));
		assertEquals("plain", support.decryptIfEncrypted("plain"));

		String password = CryptoUtils.encryptPassword("pa55");
		assertNotEquals("pa55", password);
		assertEquals("pa55", CryptoUtils.decryptPassword(password));
	}

	@Test
	void foreignCipherTextIsRefused() {
		assertThrows(EncryptionRuntimeException.class,
				() -> CommonServicesFactory.getCypher().decypher("bm90IG91ciBjaXBoZXI="));
	}

	@Test
	void rsaDecyphersEveryBlockOfACipherText() {
		RsaCypher rsa = new RsaCypher();
		rsa.setFactoral(128);
		KeyPair keys = rsa.generateKeyPair();
		// The key factory is made to serve the pair just generated, so decypher uses the private
		// key that matches n.
		rsa.setKeyFactory(() -> keys);

		String text = "Hello RSA world";
		BigInteger n = new BigInteger(keys.getPublicKey());
		StringBuilder cipher = new StringBuilder();
		// Each block is up to four characters. It starts with "1" so leading zeros survive, and
		// each character follows as an eight-digit code. "Hell" gives 1 00000072 00000101 00000108
		// 00000108, joined without spaces. The block is raised to 17 mod n, and blocks are
		// separated by single spaces. The 15 characters give four blocks, the last of three
		// characters.
		for (int start = 0; start < text.length(); start += 4) {
			StringBuilder block = new StringBuilder("1");
			for (char c : text.substring(start, Math.min(text.length(), start + 4)).toCharArray()) {
				block.append(String.format("%08d", (int) c));
			}
			cipher.append(cipher.length() > 0 ? " " : "")
					.append(new BigInteger(block.toString()).modPow(BigInteger.valueOf(17), n));
		}
		assertEquals(text, rsa.decypher(cipher.toString()));
	}
}
