/*
 * Runs ServiceInvokerImpl against a local HTTP endpoint and against service and operation rows
 * seeded once per class. It checks the response text, the returned headers, the masking of
 * credentials and the statistics that ManagementService keeps per service type. The endpoint
 * echoes "credentials method data", so each expected response shows what the adapter sent. JUnit
 * creates a new instance for each test method, so each test gets its own ManagementService and
 * invoker with counters at zero, while the server and the seeded rows are shared by all tests.
 */
package com.velnoza.jbp.sas.sg.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velnoza.jbp.common.config.ConfigManager;
import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPException;
import com.velnoza.jbp.sas.TestHttp;
import com.velnoza.jbp.sas.common.JBUtils;
import com.velnoza.jbp.sas.management.ManagementService;
import com.velnoza.jbp.sas.management.stats.RequestProcessingStats;
import com.velnoza.jbp.sas.management.stats.StatisticImpl;
import com.velnoza.jbp.sas.saf.payload.pojo.ResponsePayload;
import com.velnoza.jbp.sas.saf.spa.RestServiceProviderAdapter;

import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServiceInvokerImplTest {

	static HttpServer server;
	final ManagementService management = new ManagementService();
	final ServiceInvokerImpl invoker = new ServiceInvokerImpl();

	@BeforeAll
	static void start() throws Exception {
		server = TestHttp.start("/rest", ex -> {
			String credentials = TestHttp.credentials(ex);
			// A /secure path without Basic credentials gets 401 with an empty body, and the
			// request body is still read before that reply.
			if (ex.getRequestURI().getPath().endsWith("/secure") && credentials == null) {
				TestHttp.body(ex);
				TestHttp.respond(ex, 401, "");
				return;
			}
			// GET echoes the raw query and other methods echo the body; for both calls below this
			// reads city=Oslo.
			String data = ex.getRequestMethod().equals("GET") ? ex.getRequestURI().getRawQuery() : TestHttp.body(ex);
			ex.getResponseHeaders().add("Content-Type", "text/plain");
			ex.getResponseHeaders().add("X-Trace", "t1");
			ex.getResponseHeaders().add("Cache-Control", "no-cache");
			// Paths ending in /fail answer 500 and others 200; a missing credential prints as
			// null, as in "null POST city=Oslo".
			TestHttp.respond(ex, ex.getRequestURI().getPath().endsWith("/fail") ? 500 : 200,
					credentials + " " + ex.getRequestMethod() + " " + data);
		});
		// MERGE with KEY inserts a row or updates the one with that key, so repeating the setup
		// does not fail on duplicates. svc-off is OFF, svc-odd has a type the test gives no
		// adapter for, and svc-pojo gets its adapter inside its own test.
		String merge = "MERGE INTO SERVICE (SERVICE_UID, NAME, STATUS, SERVICE_TYPE) KEY (SERVICE_UID) VALUES (?, ?, ?, ?)";
		TestHttp.update(merge, "svc-rest", "Weather", "ON", "REST");
		TestHttp.update(merge, "svc-off", "Old weather", "OFF", "REST");
		TestHttp.update(merge, "svc-odd", "Odd", "ON", "TELEPATHY");
		TestHttp.update(merge, "svc-pojo", "Void", "ON", "POJO");
		// svc-rest gets getData and postData but not deleteData, which the refusal test relies on.
		for (String[] op : new String[][] { { "svc-rest", "getData" }, { "svc-rest", "postData" }, { "svc-off", "getData" }, { "svc-odd", "getData" },
				{ "svc-pojo", "run" } }) {
			TestHttp.update("MERGE INTO OPERATION (SERVICE_UID, OPERATION_UID, NAME) KEY (SERVICE_UID, OPERATION_UID) VALUES (?, ?, ?)", op[0], op[1], op[1]);
		}
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	ServiceInvokerImplTest() {
		invoker.setRestServiceInvoker(new RestServiceProviderAdapter());
		invoker.setManagementService(management);
	}

	static ServiceRequestObject request(String sid, String oid, String endpoint) {
		ServiceRequestObject request = new ServiceRequestObject();
		request.setSid(sid);
		request.setOid(oid);
		request.setHeaderParameter("serviceEndpoint", endpoint);
		// Every request carries city=Oslo, so every echoed data part ends in city=Oslo.
		request.addParam("city", "Oslo");
		return request;
	}

	@Test
	void invokesARegisteredRestServiceWithTheRequestCredentials() throws Exception {
		ServiceRequestObject request = request("svc-rest", "getData", TestHttp.url(server, "/rest/secure"));
		// Basic credentials go in the header as a bean made from JSON, and the server echoes them
		// as u1:p1.
		request.getHeader().put("httpBasicAuth", JSONObject.toBean(JSONObject.fromObject("{user:'u1',password:'p1'}")));
		request.setHeaderParameter("returnServiceHeaders", "true");
		// With this whitelist the headers come back with lower-cased names: X-Trace and
		// Content-Type are kept and Cache-Control is left out.
		ConfigManager.getInstance().setConfig("cache.httpheaders.whitelist", "Content-Type, Server");

		ServiceResponseObject response = invoker.invokeService(request);
		assertEquals("u1:p1 GET city=Oslo", response.getResponse());
		Map headers = response.retrieveServiceHeaders();
		assertEquals("t1", headers.get("x-trace"));
		assertEquals("text/plain", headers.get("content-type"));
		assertFalse(headers.containsKey("cache-control"));
		// After the call, the request's JSON shows the password as *****.
		assertTrue(JBUtils.cleanJSON(request.toJSON()).contains("\"password\":\"*****\""));

		ServiceResponseObject posted = invoker.invokeService(request("svc-rest", "postData", TestHttp.url(server, "/rest/open")));
		assertEquals("null POST city=Oslo", posted.getResponse());
		assertTrue(posted.retrieveServiceHeaders().isEmpty());

		// Both REST calls so far are counted, each as a success; the NTLM call below comes after
		// these checks.
		RequestProcessingStats stats = management.getAllStatsForServiceType("REST").getRequestProcessingStats();
		assertEquals(2, stats.getRequestCount().getCount());
		assertEquals(2, stats.getSuccessRequestCount().getCount());
		assertEquals(StatisticImpl.OK_STATUS, management.getAllStatsForServiceType("REST").getCurrentStatusStats().getLastRequestStatus());

		// the headers of an NTLM call hold no status line to filter
		ServiceRequestObject ntlm = request("svc-rest", "getData", TestHttp.url(server, "/rest/open"));
		ntlm.getHeader().put("ntlmAuth", JSONObject.toBean(JSONObject.fromObject("{user:'u2',password:'p2',domain:'CORP'}")));
		ntlm.setHeaderParameter("returnServiceHeaders", "true");
		ServiceResponseObject viaNtlm = invoker.invokeService(ntlm);
		// With NTLM no Basic credentials reach the server, so the echo starts with null.
		assertEquals("null GET city=Oslo", viaNtlm.getResponse());
		assertTrue(viaNtlm.retrieveServiceHeaders().containsValue("t1"));
	}

	@Test
	void anOperationWithoutDataSucceeds() throws Exception {
		// an adapter of another type, handed in by the caller, whose operation returns nothing
		invoker.setPojoServiceInvoker((serviceId, operationId, svcContext, payload) -> new ResponsePayload());
		// The empty ResponsePayload gives a null response, yet the call counts as a success and
		// nothing stays in progress.
		assertNull(invoker.invokeService(request("svc-pojo", "run", null)).getResponse());
		RequestProcessingStats stats = management.getAllStatsForServiceType("POJO").getRequestProcessingStats();
		assertEquals(1, stats.getSuccessRequestCount().getCount());
		assertEquals(0, stats.getFailureRequestCount().getCount());
		assertEquals(0, management.getAllStatsForServiceType("POJO").getCurrentStatusStats().getRequestsInProgressCount().getCount());
	}

	@Test
	void refusesInactiveServicesUnknownOperationsAndTypesAndFailingEndpoints() {
		String endpoint = TestHttp.url(server, "/rest/open");
		assertThrows(JBPException.class, () -> invoker.invokeService(request("svc-off", "getData", endpoint)));
		assertThrows(JBPException.class, () -> invoker.invokeService(request("svc-rest", "deleteData", endpoint)));
		// The inactive service and the unknown operation are refused before any REST request is
		// counted.
		assertEquals(0, management.getAllStatsForServiceType("REST").getRequestProcessingStats().getRequestCount().getCount());

		assertThrows(JBPException.class, () -> invoker.invokeService(request("svc-odd", "getData", endpoint)));
		// The unknown type still counts, as one failure under TELEPATHY.
		assertEquals(1, management.getAllStatsForServiceType("TELEPATHY").getRequestProcessingStats().getFailureRequestCount().getCount());

		// A 500 from /fail comes out as JBPException and counts as one failure, with the
		// in-progress count back at 0 and FAIL_STATUS as the last status.
		assertThrows(JBPException.class, () -> invoker.invokeService(request("svc-rest", "getData", TestHttp.url(server, "/rest/fail"))));
		RequestProcessingStats stats = management.getAllStatsForServiceType("REST").getRequestProcessingStats();
		assertEquals(1, stats.getFailureRequestCount().getCount());
		assertEquals(0, management.getAllStatsForServiceType("REST").getCurrentStatusStats().getRequestsInProgressCount().getCount());
		assertEquals(StatisticImpl.FAIL_STATUS, management.getAllStatsForServiceType("REST").getCurrentStatusStats().getLastRequestStatus());
	}
}
