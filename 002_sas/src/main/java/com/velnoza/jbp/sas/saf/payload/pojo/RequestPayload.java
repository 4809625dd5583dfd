package com.velnoza.jbp.sas.saf.payload.pojo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters a service is invoked with.
 */
public class RequestPayload {

	private Map parameters = new LinkedHashMap();
	private String returnServiceHeaders;

	public Map getParameters() {
		return parameters;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

	/**
	 * @return "true" when the service's HTTP headers are to be returned, null when the request does not say
	 */
	public String getReturnServiceHeaders() {
		return returnServiceHeaders;
	}

	public void setReturnServiceHeaders(String returnServiceHeaders) {
		this.returnServiceHeaders = returnServiceHeaders;
	}
}
