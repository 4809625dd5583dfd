/*
 * Copies a request's parameters and its return-service-headers setting into a new request payload.
 */
package com.velnoza.jbp.sas.sg.controller;

import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.sas.common.exception.PayloadConstructionFailedException;
import com.velnoza.jbp.sas.saf.payload.pojo.RequestPayload;

import java.util.LinkedHashMap;

/**
 * Builds the request payload from the request's parameters and its returnServiceHeaders header.
 */
public class PayloadBuilder {

	public RequestPayload build(ServiceRequestObject servReqObj) throws PayloadConstructionFailedException {
		RequestPayload payload = new RequestPayload();
		// Copying into a LinkedHashMap keeps the parameters' iteration order and lets entries be
		// added to or removed from the payload's map without altering the request's.
		payload.setParameters(new LinkedHashMap(servReqObj.getParameterMap()));
		payload.setReturnServiceHeaders(servReqObj.getReturnServiceHeaders());
		return payload;
	}
}
