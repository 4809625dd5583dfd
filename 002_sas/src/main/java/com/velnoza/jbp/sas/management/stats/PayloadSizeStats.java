/*
 * Holds two statistics, one for request payload sizes and one for response payload sizes, each
 * created once per object.
 */
package com.velnoza.jbp.sas.management.stats;

/**
 * Sizes of the request and response payloads.
 */
public class PayloadSizeStats {

	private final StatisticImpl requestPayloadSize = new StatisticImpl();
	private final StatisticImpl responsePayloadSize = new StatisticImpl();

	public StatisticImpl getRequestPayloadSize() {
		return requestPayloadSize;
	}

	public StatisticImpl getResponsePayloadSize() {
		return responsePayloadSize;
	}
}
