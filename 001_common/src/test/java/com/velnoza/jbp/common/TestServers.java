package com.velnoza.jbp.common;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;
import com.sun.security.ntlm.Server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test servers on localhost: HTTP, HTTPS with generated certificates, NTLM.
 */
public class TestServers {

	/**
	 * Password of every key store built or saved here and of its private key entry; clients
	 * loading the saved files must pass the same text.
	 */
	public static final char[] STORE_PASSWORD = "changeit".toCharArray();
	/**
	 * One day in milliseconds, 86,400,000; the long literal keeps a day offset multiplied by it
	 * from overflowing int.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	public static HttpServer http(String path, HttpHandler handler) throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, handler);
		server.start();
		return server;
	}

	/** HTTPS server with the key of keyStore; with a trustStore it requires a client certificate. */
	public static HttpsServer https(KeyStore keyStore, KeyStore trustStore, HttpHandler handler) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, STORE_PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trustStore);
		SSLContext ctx = SSLContext.getInstance("TLS");
		// A null trust manager array makes the context use the default trust, so the given trust
		// store is used only to check client certificates.
		ctx.init(kmf.getKeyManagers(), trustStore == null ? null : tmf.getTrustManagers(), null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ctx) {
			public void configure(HttpsParameters params) {
				SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
				// Client certificates are demanded only when a trust store was given, so the same
				// method serves plain and mutual TLS.
				ssl.setNeedClientAuth(trustStore != null);
				params.setSSLParameters(ssl);
			}
		});
		server.createContext("/", handler);
		server.start();
		return server;
	}

	public static String url(HttpServer server, String path) {
		// The scheme follows the server type, so servers from https() get https URLs.
		String scheme = server instanceof HttpsServer ? "https" : "http";
		return scheme + "://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** A key store holding a new key under alias "key" with a self-signed certificate valid between the days given (from today). */
	public static KeyStore keyStore(String cn, int fromDay, int toDay) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		KeyPair keys = gen.generateKeyPair();
		long now = System.currentTimeMillis();
		X500Name name = new X500Name("CN=" + cn);
		// Example: fromDay -1 and toDay 30 give a certificate valid from yesterday to 30 days
		// ahead, while -30 and -1 give one that has already expired. Issuer and subject are the
		// same name, which makes it self-signed, and the current time in milliseconds serves as
		// the serial number.
		Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
				BigInteger.valueOf(now), new Date(now + fromDay * DAY), new Date(now + toDay * DAY), name, keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
		KeyStore store = KeyStore.getInstance("PKCS12");
		// Loading with null input initializes an empty store before entries are added.
		store.load(null, null);
		store.setKeyEntry("key", keys.getPrivate(), STORE_PASSWORD, new Certificate[] { cert });
		return store;
	}

	/** A trust store holding the certificate of the key store. */
	public static KeyStore trustStore(KeyStore keyStore) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		// The certificate comes from the entry under alias "key" that keyStore() creates.
		store.setCertificateEntry("trusted", keyStore.getCertificate("key"));
		return store;
	}

	public static File save(KeyStore store) throws Exception {
		File file = File.createTempFile("store", ".p12");
		// The file is removed when the JVM exits.
		file.deleteOnExit();
		try (OutputStream os = new FileOutputStream(file)) {
			store.store(os, STORE_PASSWORD);
		}
		return file;
	}

	public static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	public static String read(InputStream is) throws IOException {
		return new String(is.readAllBytes(), StandardCharsets.UTF_8);
	}

	public static void respond(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// A length of -1 tells the JDK server that no body follows; 0 would instead mean a chunked
		// body of any length.
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			ex.getResponseBody().write(bytes);
		}
		ex.close();
	}

	/** Answers "METHOD data", data being the query or the body, followed by the probed request headers. */
	public static HttpHandler echo(String... probedHeaders) {
		return ex -> {
			// A GET without a query yields null, which is appended as "null".
			String data = ex.getRequestMethod().equals("GET") ? ex.getRequestURI().getRawQuery() : body(ex);
			StringBuilder answer = new StringBuilder(ex.getRequestMethod() + " " + data);
			for (String header : probedHeaders) {
				// A missing header comes out as "=null", e.g. "GET a=1 ssotoken=tok-1
				// X-Custom=null".
				answer.append(" ").append(header).append("=").append(ex.getRequestHeaders().getFirst(header));
			}
			ex.getResponseHeaders().add("X-Echo", "yes");
			respond(ex, 200, answer.toString());
		};
	}

	/** Challenges with HTTP basic authentication, then answers "user:password METHOD data". */
	public static HttpHandler basic(String challengeHeader, String authorizationHeader, int challengeStatus) {
		return ex -> {
			String auth = ex.getRequestHeaders().getFirst(authorizationHeader);
			if (auth == null) {
				// The request body is read before the challenge so the exchange is fully consumed
				// before the client retries with credentials.
				body(ex);
				ex.getResponseHeaders().add(challengeHeader, "Basic realm=\"test\"");
				respond(ex, challengeStatus, "");
				return;
			}
			// Skips the 6 characters of "Basic " and decodes the rest to "user:password".
			String credentials = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
			String data = ex.getRequestMethod().equals("GET") ? String.valueOf(ex.getRequestURI().getRawQuery()) : body(ex);
			// The request URI is appended; through a proxy it is the absolute URL the client asked
			// for.
			respond(ex, 200, credentials + " " + ex.getRequestMethod() + " " + data + " " + ex.getRequestURI());
		};
	}

	/** Runs the NTLM handshake, verifying the password, then answers "DOMAIN\\user", followed by the body sent. */
	public static HttpHandler ntlm(String domain, String password) throws Exception {
		// Fixed challenge nonce, passed both to type2() and to verify() so the client's answer is
		// checked against the same value.
		byte[] nonce = "12345678".getBytes(StandardCharsets.US_ASCII);
		Server server = new Server(null, domain) {
			// Every user of the domain gets the configured password.
			public char[] getPassword(String d, String user) {
				return password.toCharArray();
			}
		};
		return ex -> {
			// Read first, because every step of the handshake must consume the request, and the
			// final step echoes the body.
			String body = body(ex);
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			try {
				// A request without an NTLM header gets 401 offering NTLM, which starts the
				// handshake.
				if (auth == null || !auth.startsWith("NTLM ")) {
					ex.getResponseHeaders().add("WWW-Authenticate", "NTLM");
					respond(ex, 401, "");
					return;
				}
				// Skips the 5 characters of "NTLM ".
				byte[] message = Base64.getDecoder().decode(auth.substring(5));
				// In an NTLM message the 8-byte signature is followed by the message type, so byte
				// 8 is 1 for the client's negotiate message, which is answered with the challenge
				// message.
				if (message[8] == 1) {
					ex.getResponseHeaders().add("WWW-Authenticate", "NTLM " + Base64.getEncoder().encodeToString(server.type2(message, nonce)));
					respond(ex, 401, "");
					return;
				}
				// Any other message is taken as the client's authenticate message; verify() checks
				// it against the password and nonce, and the answer puts the third entry, the
				// domain, before the first, the user, e.g. "CORP\\" followed by the user name.
				String[] user = server.verify(message, nonce);
				respond(ex, 200, user[2] + "\\" + user[0] + (body.isEmpty() ? "" : " " + body));
			}
			catch (Exception e) {
				// A failed verification or a malformed message ends in 403.
				respond(ex, 403, "");
			}
		};
	}
}
