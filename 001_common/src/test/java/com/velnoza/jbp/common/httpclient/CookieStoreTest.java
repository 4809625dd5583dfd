/*
 * Checks that CookieStore merges cookies from HttpState objects, drops expired ones, survives Java
 * serialization and writes its cookies back. roundTrip() serializes an object to bytes and reads
 * it back, so it only works on serializable objects.
 */
package com.velnoza.jbp.common.httpclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpState;
import org.junit.jupiter.api.Test;

class CookieStoreTest {

	static HttpState state(Cookie... cookies) {
		HttpState state = new HttpState();
		state.addCookies(cookies);
		return state;
	}

	static Cookie cookie(String name, String value, long expiresInMillis) {
		// Cookies are for localhost and path "/", are not secure, and expire the given time from
		// now.
		return new Cookie("localhost", name, value, "/", new Date(System.currentTimeMillis() + expiresInMillis), false);
	}

	@SuppressWarnings("unchecked")
	static <T> T roundTrip(T object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	void storeReplacesEqualCookiesDropsExpiredOnesAndSurvivesSerialization() throws Exception {
		CookieStore store = new CookieStore();
		HttpState soonExpired = state(cookie("short", "1", 50));
		store.readFromHttpState(state(cookie("a", "1", 3600_000), cookie("b", "1", 3600_000)));
		// The same name replaces cookie "a": value 2, expiring in two hours.
		store.readFromHttpState(state(cookie("a", "2", 7200_000)));
		// After 100 ms the 50 ms cookie has expired before it reaches the store, so the store
		// keeps only "a" and "b".
		Thread.sleep(100);
		store.readFromHttpState(soonExpired);

		HttpState target = new HttpState();
		roundTrip(store).writeToHttpState(target);
		assertEquals(2, target.getCookies().length);
		// The replaced cookie is expected at index 1, after "b".
		assertEquals("2", target.getCookies()[1].getValue());

		// Nothing has expired yet, so the purge reports no change.
		assertFalse(store.purgeExpiredCookies());
		// Purging as of 90 minutes ahead removes "b" (one hour) but keeps "a" (two hours).
		assertTrue(store.purgeExpiredCookies(new Date(System.currentTimeMillis() + 5400_000)));
		HttpState left = new HttpState();
		store.writeToHttpState(left);
		assertEquals("a", left.getCookies()[0].getName());
		assertEquals(1, left.getCookies().length);
	}

	@Test
	void serializableStateKeepsItsCookies() throws Exception {
		SerializableHttpState copy = SerializableHttpState.readCookiesFrom(state(cookie("s", "v", 3600_000)));
		// An instance that already is a SerializableHttpState is returned as is.
		assertSame(copy, SerializableHttpState.readCookiesFrom(copy));
		SerializableHttpState restored = roundTrip(copy);
		assertEquals("v", restored.getCookies()[0].getValue());
	}
}
