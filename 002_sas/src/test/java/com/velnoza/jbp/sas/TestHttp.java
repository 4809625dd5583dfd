package com.velnoza.jbp.sas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velnoza.jbp.common.datasource.RepositoryDataSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Base64;

/**
 * A server on localhost and the registry rows of the tests.
 */
public class TestHttp {

	public static HttpServer start(String path, HttpHandler handler) throws IOException {
		// Port 0 lets the system pick a free port, which url reads back from the bound address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, handler);
		server.start();
		return server;
	}

	public static String url(HttpServer server, String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** @return "user:password" of the basic Authorization header, or null */
	public static String credentials(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		// substring(6) skips the "Basic " prefix before Base64 decoding; a header without that
		// prefix is not handled here.
		return auth == null ? null : new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
	}

	public static void respond(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// A 401 carries a basic challenge, so a client holding credentials retries with them.
		if (status == 401) {
			ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"test\"");
		}
		// A length of -1 tells HttpExchange there is no body, so an empty body is never written.
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			ex.getResponseBody().write(bytes);
		}
		ex.close();
	}

	/** Runs the statement (a MERGE, so tests may repeat it) on the repository database. */
	public static void update(String sql, Object... args) throws Exception {
		// PreparedStatement parameters are 1-based, hence i + 1; the connection and statement
		// close even if the update throws.
		try (Connection con = new RepositoryDataSource().getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.executeUpdate();
		}
	}
}
