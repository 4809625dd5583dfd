package com.velnoza.jbp.common.core;

import com.velnoza.jbp.common.ErrorTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** RequestContext interface is used to build the context of individual request 
 * and is used throughout the framework
 */
public interface RequestContext {
    
	/**
	 * JUMP/REST
	 */
    public static enum RequestType {
    	/**
    	 * UNDEFINED means the request is neither REST nor JUMP. Callers must not assume one of
    	 * those two values.
    	 */
    	REST,JUMP,UNDEFINED
    }

    // interface methods to return request and response
    HttpServletRequest getHttpRequest();

    HttpServletResponse getHttpResponse();

    // interface methods to return request and response rephrased in JUMP terms
    ServiceRequestObject getServiceRequest();

    /**
     * The JUMP view is settable, so it can be replaced after the context is created.
     */
    void setServiceRequest(ServiceRequestObject request);

    ServiceResponseObject getServiceResponse();

    void setServiceResponse(ServiceResponseObject response);

    // interface to retrieve the session
    Session getSession(boolean alwaysCreate);

	// interface to get errors 
	ErrorTO getErrors();
	
	boolean isJumpRequest();

	RequestType getRequestType();

	void setRequestType(RequestType requestType);
    
}
