/*
 * Holds the current-status figures of a service adapter. The four statistics are final and created
 * with the object, so callers record values through the returned instances rather than replacing
 * them. The last status is a plain volatile field, so a value set by one thread is seen by others.
 */
package com.velnoza.jbp.sas.management.stats;

/**
 * Requests in progress and the figures of the last request.
 */
public class CurrentStatusStats {

	private final StatisticImpl requestsInProgressCount = new StatisticImpl();
	private final StatisticImpl lastRequestPayloadSize = new StatisticImpl();
	private final StatisticImpl lastResponsePayloadSize = new StatisticImpl();
	private final StatisticImpl lastRequestProcessingTime = new StatisticImpl();
	/**
	 * Null until the first setLastRequestStatus call.
	 */
	private volatile String lastRequestStatus;

	public StatisticImpl getRequestsInProgressCount() {
		return requestsInProgressCount;
	}

	public StatisticImpl getLastRequestPayloadSize() {
		return lastRequestPayloadSize;
	}

	public StatisticImpl getLastResponsePayloadSize() {
		return lastResponsePayloadSize;
	}

	public StatisticImpl getLastRequestProcessingTime() {
		return lastRequestProcessingTime;
	}

	public String getLastRequestStatus() {
		return lastRequestStatus;
	}

	public void setLastRequestStatus(String lastRequestStatus) {
		this.lastRequestStatus = lastRequestStatus;
	}
}
