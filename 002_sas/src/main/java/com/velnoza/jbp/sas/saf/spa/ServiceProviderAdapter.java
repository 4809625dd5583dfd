/*
 * Defines one call that runs a service operation, addressed by service and operation identifiers,
 * with a context and request payload.
 */
package com.velnoza.jbp.sas.saf.spa;

import com.velnoza.jbp.sas.rds.infomodel.UID;
import com.velnoza.jbp.sas.saf.common.ServiceContext;
import com.velnoza.jbp.sas.saf.common.exception.ServiceInvocationException;
import com.velnoza.jbp.sas.saf.payload.pojo.RequestPayload;
import com.velnoza.jbp.sas.saf.payload.pojo.ResponsePayload;

/**
 * Calls the services of one type.
 */
public interface ServiceProviderAdapter {

	/**
	 * Failures reach callers as the checked ServiceInvocationException.
	 */
	public ResponsePayload invoke(UID serviceId, UID operationId, ServiceContext svcContext, RequestPayload payload)
			throws ServiceInvocationException;
}
