/*
 * Holds three counters, for all requests, successful requests and failed requests. Each one is a
 * StatisticImpl created once and updated in place.
 */
package com.velnoza.jbp.sas.management.stats;

/**
 * Counts of the requests, the successful and the failed ones.
 */
public class RequestProcessingStats {

	private final StatisticImpl requestCount = new StatisticImpl();
	private final StatisticImpl successRequestCount = new StatisticImpl();
	private final StatisticImpl failureRequestCount = new StatisticImpl();

	public StatisticImpl getRequestCount() {
		return requestCount;
	}

	public StatisticImpl getSuccessRequestCount() {
		return successRequestCount;
	}

	public StatisticImpl getFailureRequestCount() {
		return failureRequestCount;
	}
}
