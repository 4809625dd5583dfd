/*
 * Checks that UMSessionFactory hands out a multiplexed session only after init, that isUmAlive
 * follows whether the realm is reachable, and that a multiplexed session sees the data groups of
 * the factory's session.
 */
package com.velnoza.jbp.um;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pcbsys.nirvana.client.nSession;
import com.pcbsys.nirvana.client.nSessionAttributes;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class UMSessionFactoryTest {

	/** A listener standing for the realm: it accepts TCP connections. */
	static ServerSocket realm() throws Exception {
		// Port 0 binds a free ephemeral port on loopback; the kernel completes TCP connects into
		// the backlog of 50 even though accept is never called.
		return new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	static UMSessionFactory factory(ServerSocket realm) throws Exception {
		UMSessionFactory factory = new UMSessionFactory();
		factory.setSessionAttributes(new nSessionAttributes("nsp://127.0.0.1:" + realm.getLocalPort()));
		return factory;
	}

	@Test
	void connectsChecksAndMultiplexesSessions() throws Exception {
		ServerSocket realm = realm();
		UMSessionFactory factory = factory(realm);
		assertThrows(UMException.class, factory::createMultiplexedSession);
		// the liveness check leaves no session connected behind it
		assertTrue(factory.isUmAlive());
		assertThrows(UMException.class, factory::createMultiplexedSession);

		factory.init();
		factory.getSession().createDataGroup("group");
		assertTrue(factory.isUmAlive());
		nSession multiplexed = factory.createMultiplexedSession();
		assertEquals("group", multiplexed.getDataGroups()[0].getName());

		// Closing the listener makes connects fail, so the liveness check turns false and init
		// fails.
		realm.close();
		assertFalse(factory.isUmAlive());
		assertThrows(UMException.class, factory::init);
	}
}
