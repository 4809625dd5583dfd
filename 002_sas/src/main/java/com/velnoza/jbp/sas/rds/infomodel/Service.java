/*
 * A service's fixed descriptive fields, its operations keyed by UID, and a binding object that can
 * be set later. QueryManager fills in the operations and, for WSDL services, the binding.
 */
package com.velnoza.jbp.sas.rds.infomodel;

import java.util.HashMap;
import java.util.Map;

/**
 * A registered service with its operations.
 */
public class Service {

	private final UID id;
	private final String name;
	private final String status;
	private final String serviceType;
	private final String serviceSubType;
	private final boolean system;
	/**
	 * The map key relies on the value equality of UID, so a lookup works with any UID of the same
	 * string.
	 */
	private final Map<UID, Operation> operations = new HashMap<UID, Operation>();
	private Object serviceBinding;

	public Service(UID id, String name, String status, String serviceType, String serviceSubType, boolean system) {
		this.id = id;
		this.name = name;
		this.status = status;
		this.serviceType = serviceType;
		this.serviceSubType = serviceSubType;
		this.system = system;
	}

	public UID getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getServiceSubType() {
		return serviceSubType;
	}

	public boolean isSystem() {
		return system;
	}

	public Operation getOperation(UID operationId) {
		return operations.get(operationId);
	}

	public void addOperation(Operation operation) {
		// Adding a second operation with the same id replaces the first.
		operations.put(operation.getId(), operation);
	}

	/**
	 * @return the binding of the service's protocol (a SoapServiceBinding for WSDL services), or null
	 */
	public Object getServiceBinding() {
		return serviceBinding;
	}

	public void setServiceBinding(Object serviceBinding) {
		this.serviceBinding = serviceBinding;
	}
}
