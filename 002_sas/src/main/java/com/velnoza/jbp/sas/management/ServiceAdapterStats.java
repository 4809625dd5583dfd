/*
 * Groups the four statistic families of one service type: current status, request counts,
 * processing time and payload sizes. Each group is created with the object and never replaced.
 * Every getter therefore returns the same instance, which callers update in place.
 */
package com.velnoza.jbp.sas.management;

import com.velnoza.jbp.sas.management.stats.CurrentStatusStats;
import com.velnoza.jbp.sas.management.stats.PayloadSizeStats;
import com.velnoza.jbp.sas.management.stats.RequestProcessingStats;
import com.velnoza.jbp.sas.management.stats.RequestProcessingTimeStats;

/**
 * The statistics of the invocations of one service type.
 */
public class ServiceAdapterStats {

	/**
	 * The fields are final, so references taken earlier stay live and see all later updates.
	 */
	private final CurrentStatusStats currentStatusStats = new CurrentStatusStats();
	private final RequestProcessingStats requestProcessingStats = new RequestProcessingStats();
	private final RequestProcessingTimeStats requestProcessingTimeStats = new RequestProcessingTimeStats();
	private final PayloadSizeStats payloadSizeStats = new PayloadSizeStats();

	public CurrentStatusStats getCurrentStatusStats() {
		return currentStatusStats;
	}

	public RequestProcessingStats getRequestProcessingStats() {
		return requestProcessingStats;
	}

	public RequestProcessingTimeStats getRequestProcessingTimeStats() {
		return requestProcessingTimeStats;
	}

	public PayloadSizeStats getPayloadSizeStats() {
		return payloadSizeStats;
	}
}
