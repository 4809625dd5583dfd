/*
 * Tests FederationServiceInvoker against a local partner server registered in the repository
 * database as partner1. The partner handler rejects calls without fed:fedpw, keeps the last JSON
 * request in a static field and answers with the sid and oid it received. The assertions then look
 * at what reached the partner and at how the answer came back. Setup and teardown run once for the
 * class, so the tests share the server and the lastRequest field.
 */
package com.velnoza.jbp.sas.federation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.velnoza.jbp.common.CommonServicesFactory;
import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPRuntimeException;
import com.velnoza.jbp.sas.TestHttp;

import java.util.List;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FederationServiceInvokerTest {

	static HttpServer partner;
	static JSONObject lastRequest;

	/** The partner server checks the credentials and answers a JUMP response. */
	@BeforeAll
	static void start() throws Exception {
		partner = TestHttp.start("/presto/jump", ex -> {
			String body = TestHttp.body(ex);
			// Without the expected basic credentials the request is refused before lastRequest is
			// touched.
			if (!"fed:fedpw".equals(TestHttp.credentials(ex))) {
				TestHttp.respond(ex, 401, "");
				return;
			}
			lastRequest = JSONObject.fromObject(body);
			ServiceResponseObject answer = new ServiceResponseObject();
			answer.setSid(lastRequest.getString("sid"));
			answer.setOid(lastRequest.getString("oid"));
			answer.setVersion("1.1");
			answer.setResponse("answer of " + lastRequest.getString("sid"));
			JSONObject json = JSONObject.fromObject(answer.toJSON());
			// For RDSService the response text is replaced by a descriptor object whose id is the
			// first request parameter and whose name is Weather.
			if (answer.getSid().equals("RDSService")) {
				json.put("response", JSONObject.fromObject("{id:'" + lastRequest.getJSONArray("params").getString(0) + "',name:'Weather'}"));
			}
			TestHttp.respond(ex, 200, json.toString());
		});
		// The MERGE keyed on NAME lets the setup run again without a duplicate row; the password
		// is stored encrypted, so the registry lookup has to decrypt it before sending basic auth.
		TestHttp.update("MERGE INTO FEDERATION_PARTNER (NAME, URL, USERID, PASSWORD) KEY (NAME) VALUES (?, ?, ?, ?)", "partner1",
				TestHttp.url(partner, "/presto/jump"), "fed", CommonServicesFactory.getSecurePropertySupport().encrypt("fedpw"));
	}

	@AfterAll
	static void stop() {
		partner.stop(0);
	}

	@Test
	void regularRequestGoesToThePartnerWithItsOwnSid() throws Exception {
		ServiceRequestObject request = new ServiceRequestObject();
		// In "partner1|svc1" the part before the bar names the partner. The partner receives only
		// svc1, and the reply's sid comes back as "partner1.svc1".
		request.setSid("partner1|svc1");
		request.setOid("getData");
		request.setOriginalRequest("{\"sid\":\"partner1|svc1\",\"oid\":\"getData\",\"header\":{},\"params\":{\"city\":\"Oslo\"}}");

		ServiceResponseObject response = new FederationServiceInvoker().invokeService(request);
		assertEquals("svc1", lastRequest.getString("sid"));
		assertEquals("Oslo", lastRequest.getJSONObject("params").getString("city"));
		assertEquals("partner1.svc1", response.getSid());
		assertEquals("answer of svc1", response.getResponse());
	}

	@Test
	void rdsRequestForAFederatedServiceIsRewritten() throws Exception {
		ServiceRequestObject request = new ServiceRequestObject();
		request.setSid("RDSService");
		request.setOid("getServiceNSD");
		request.setParameterList(List.of("partner1|svc1"));
		// For a registry lookup the partner gets svc1 as the parameter and a header without
		// authToken. The returned id and name are prefixed with "partner1.", so svc1 becomes
		// partner1.svc1 and Weather becomes partner1.Weather.
		request.setOriginalRequest("{\"sid\":\"RDSService\",\"oid\":\"getServiceNSD\",\"header\":{\"authToken\":\"t\"},\"params\":[\"partner1|svc1\"]}");

		ServiceResponseObject response = new FederationServiceInvoker().invokeService(request);
		assertEquals("svc1", lastRequest.getJSONArray("params").getString(0));
		assertEquals(false, lastRequest.getJSONObject("header").containsKey("authToken"));
		JSONObject nsd = JSONObject.fromObject(response.getResponse());
		assertEquals("partner1.svc1", nsd.getString("id"));
		assertEquals("partner1.Weather", nsd.getString("name"));
	}

	@Test
	void namesWithoutProviderAreRefused() {
		// A name with no bar, or with nothing before it, is refused; only the first bar splits, so
		// "p|a|b" names provider p.
		assertThrows(JBPRuntimeException.class, () -> FedServiceName.valueOf("svc1"));
		assertThrows(JBPRuntimeException.class, () -> FedServiceName.valueOf("|svc1"));
		assertEquals("p", FedServiceName.valueOf("p|a|b").getProviderName());
	}
}
