package com.velnoza.jbp.sas.management;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the invocation statistics, one set per service type.
 */
public class ManagementService {

	private final Map<String, ServiceAdapterStats> stats = new ConcurrentHashMap<String, ServiceAdapterStats>();

	public ServiceAdapterStats getAllStatsForServiceType(String serviceType) {
		return stats.computeIfAbsent(serviceType, type -> new ServiceAdapterStats());
	}
}
