/*
 * Drives UMAccessTemplate and UmChannelManager against a session factory connected to a loopback
 * listener from UMSessionFactoryTest, so the nirvana client calls run in process. Each test binds
 * a new listener and factory. Channels and data groups are kept per realm name, and that name
 * includes the port, so a new port usually gives each test an empty realm. The tests check lookup,
 * creation, publishing and deletion, the mapping of client failures to UMException, and which
 * channels the manager creates or replaces on start.
 */
package com.velnoza.jbp.um;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pcbsys.nirvana.client.nChannel;
import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nDataGroup;
import com.pcbsys.nirvana.client.nSecurityException;
import com.pcbsys.nirvana.client.nSession;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UMAccessTemplateTest {

	ServerSocket realm;
	UMSessionFactory factory;
	UMAccessTemplate template = new UMAccessTemplate();

	/** The caller's transformation: the body is the text. */
	final AbstractToEventTransformation<String> toEvent = new AbstractToEventTransformation<String>() {
		protected byte[] createEventBody(String from) {
			return from.getBytes(StandardCharsets.UTF_8);
		}
	};

	@BeforeEach
	void connect() throws Exception {
		realm = UMSessionFactoryTest.realm();
		factory = UMSessionFactoryTest.factory(realm);
		// The factory must be connected before the template uses it; the unconnected case in the
		// callback test shows the failure otherwise.
		factory.init();
		template.setSessionFactory(factory);
	}

	@AfterEach
	void close() throws Exception {
		// Only the listener is closed, which makes later connects to this realm fail.
		realm.close();
	}

	static nChannelAttributes attributes(String name) throws Exception {
		nChannelAttributes attributes = new nChannelAttributes();
		attributes.setName(name);
		return attributes;
	}

	@Test
	void channelsAreCreatedFoundDeletedAndPublishedTo() throws Exception {
		// A missing channel is expected to come back as null rather than as an exception.
		assertNull(template.findChannel("orders"));
		nChannel created = template.createChannel(attributes("orders"));
		nChannel found = template.findChannel("orders");
		// This is the same object, because the realm keeps the channel instance it created.
		assertSame(created, found);

		nConsumeEvent event = toEvent.transform("order 1");
		template.publishEvent(found, event);
		assertEquals(List.of(event), found.getEvents());
		assertArrayEquals("order 1".getBytes(StandardCharsets.UTF_8), found.getEvents().get(0).getEventData());

		// A second channel with the same name fails, and the failure surfaces as UMException.
		assertThrows(UMException.class, () -> template.createChannel(attributes("orders")));
		template.deleteChannel(attributes("orders"));
		assertNull(template.findChannel("orders"));
	}

	@Test
	void dataGroupsAreCreatedFoundAndPublishedTo() throws Exception {
		nDataGroup group = template.createDataGroup("traders");
		// Lookup by name ignores case, so traders is found as TRADERS.
		assertSame(group, template.findDataGroup("TRADERS"));
		assertNull(template.findDataGroup("brokers"));

		nConsumeEvent event = toEvent.transform("tick");
		template.publishToDataGroup(event, group);
		// A null group sends the event to the session's default data group, so each list holds the
		// event once.
		template.publishToDataGroup(event, null);
		assertEquals(List.of(event), group.getEvents());
		assertEquals(List.of(event), factory.getSession().getDefaultDataGroup().getEvents());
	}

	@Test
	void failuresInsideACallbackComeOutAsUMException() {
		assertThrows(UMException.class, () -> template.execute(session -> {
			throw new nSecurityException("denied");
		}));
		UMAccessTemplate unconnected = new UMAccessTemplate();
		// getSession is overridden to hand out createSession(false) instead of the factory's
		// session, and createDataGroup on that session must end in UMException.
		unconnected.setSessionFactory(new UMSessionFactory() {
			public nSession getSession() {
				return createSession(false);
			}
		});
		assertThrows(UMException.class, () -> unconnected.createDataGroup("g"));
	}

	@Test
	void channelManagerCreatesMissingChannelsAndRecreatesOnRequest() throws Exception {
		nChannel kept = template.createChannel(attributes("kept"));
		nChannel replaced = template.createChannel(attributes("replaced"));
		UmChannelManager manager = new UmChannelManager();
		manager.setUmTemplate(template);
		UmChannelManager.CreateSpec keptSpec = new UmChannelManager.CreateSpec();
		keptSpec.setName("kept");
		UmChannelManager.CreateSpec replacedSpec = new UmChannelManager.CreateSpec();
		replacedSpec.setName("replaced");
		replacedSpec.setRecreateIfExists(true);
		UmChannelManager.CreateSpec newSpec = new UmChannelManager.CreateSpec();
		newSpec.setName("new");
		manager.setChannelsToCreate(List.of(keptSpec, replacedSpec, newSpec));

		// start leaves kept as it was, drops and recreates replaced because recreateIfExists is
		// set, and creates new.
		manager.start();
		assertSame(kept, template.findChannel("kept"));
		assertNotSame(replaced, template.findChannel("replaced"));
		assertEquals("new", template.findChannel("new").getName());
	}
}
