/*
 * Checks the JUMP request and response objects: header parameters, numbered parameters, JSON
 * output and how the type of the response error depends on the version. It also checks the
 * numbered error text of ErrorTO.
 */
package com.velnoza.jbp.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.velnoza.jbp.common.ErrorDetails;
import com.velnoza.jbp.common.ErrorTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

class JumpObjectsTest {

	@Test
	void requestCarriesHeadersAndNumberedParameters() {
		ServiceRequestObject request = new ServiceRequestObject();
		request.setSid("svc");
		request.setOid("op");
		// List entries are keyed by their position as strings, so "b" is under "1".
		request.setParameterList(List.of("a", "b"));
		request.setHeaderParameter("limit", "25");
		request.addServiceHeader("X-Token", "t");
		assertEquals("b", request.getParameterMap().get("1"));
		// The "limit" header value is parsed as a number.
		assertEquals(25, request.getLimit());

		JSONObject json = JSONObject.fromObject(request.toJSON());
		assertEquals("svc", json.getString("sid"));
		assertEquals("a", json.getJSONObject("params").getString("0"));
		assertEquals("t", json.getJSONObject("header").getJSONObject("serviceHeader").getString("X-Token"));

		request.setHeaderParameter("limit", "many");
		// A limit that is not a number reads as 0.
		assertEquals(0, request.getLimit());
		assertNull(request.getSessionBindingVariables());
		ArrayList<String> bindings = new ArrayList<>(List.of("$session.user"));
		request.getHeader().put("sessionbinding", bindings);
		// The bindings are read from the "sessionbinding" header entry, and the same list put
		// there comes back.
		assertSame(bindings, request.getSessionBindingVariables());
	}

	@Test
	void responseErrorDependsOnTheJumpVersion() {
		ServiceResponseObject response = new ServiceResponseObject();
		response.setSid("svc");
		response.setResponse("data");
		response.setServiceHeaders(Map.of("x-a", "1"));
		response.setError("failed: \"x\"\n");
		response.setVersion("1.0");
		// Under version "1.0" the error comes back as the plain string.
		assertEquals("failed: \"x\"\n", response.getError());
		response.setVersion("2.0");
		// Under "2.0" it comes back as an ErrorDetails whose text keeps the quotes and the
		// newline.
		assertEquals("failed: \"x\"\n", ((ErrorDetails) response.getError()).toString());

		JSONObject json = JSONObject.fromObject(response.toJSON());
		assertEquals("data", json.getString("response"));
		assertEquals("failed: \"x\"\n", json.getString("error"));
		response.setResponse(JSONObject.fromObject("{\"city\":\"Oslo\"}"));
		// A JSON object given as response is written as a nested object, not as a string.
		assertEquals("Oslo", JSONObject.fromObject(response.toJSON()).getJSONObject("response").getString("city"));
		// Uses the JSON taken before the response changed; the service headers appear under
		// header.serviceHeader.
		assertEquals("1", json.getJSONObject("header").getJSONObject("serviceHeader").getString("x-a"));

		ErrorTO errors = new ErrorTO();
		errors.addError("one");
		errors.addError("two");
		// Each error gets a running number in parentheses, and each entry is preceded by a space.
		assertEquals(" (1) one (2) two", errors.getErrorString());
	}
}
