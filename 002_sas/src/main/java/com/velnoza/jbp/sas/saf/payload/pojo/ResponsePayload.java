package com.velnoza.jbp.sas.saf.payload.pojo;

import java.util.Map;

/**
 * What a service answered: its data and HTTP headers.
 */
public class ResponsePayload {

	private Object data;
	private Map httpHeaders;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Map getHttpHeaders() {
		return httpHeaders;
	}

	public void setHttpHeaders(Map httpHeaders) {
		this.httpHeaders = httpHeaders;
	}
}
