package com.velnoza.jbp.sas.sg.controller;

import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPException;

/**
 * 
 * Invokes a service.
 * 
 * 
 */
public interface ServiceInvoker
{	
	/**
	 * Invoke the service with the specified parameters
	 * @param servReqObj the service request object
	 * @return the service response object	 
	 */
	public ServiceResponseObject invokeService(ServiceRequestObject servReqObj) throws JBPException;
}
