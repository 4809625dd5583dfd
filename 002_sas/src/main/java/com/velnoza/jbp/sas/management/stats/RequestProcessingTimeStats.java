/*
 * Holds three time statistics, for all requests, successful requests and failed requests. Each one
 * is created once and updated through its StatisticImpl setters.
 */
package com.velnoza.jbp.sas.management.stats;

/**
 * Time spent on the requests, the successful and the failed ones.
 */
public class RequestProcessingTimeStats {

	private final StatisticImpl totalRequestTime = new StatisticImpl();
	private final StatisticImpl successfulRequestTime = new StatisticImpl();
	private final StatisticImpl failureRequestTime = new StatisticImpl();

	public StatisticImpl getTotalRequestTime() {
		return totalRequestTime;
	}

	public StatisticImpl getSuccessfulRequestTime() {
		return successfulRequestTime;
	}

	public StatisticImpl getFailureRequestTime() {
		return failureRequestTime;
	}
}
