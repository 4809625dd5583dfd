package com.velnoza.jbp.common.plugin;

import com.velnoza.jbp.common.security.profile.SecurityProfile;

/**
 * Mutable holder for one service call. Setters do no validation, so serviceType and invocationType
 * may hold any string, not only the constants below.
 */
public class ServiceInvocationContext {
	           
	//Invocation Type
	public static final String INVOCATION_TYPE_GET = "GET";
	/**
	 * These are HTTP method names, used as values of invocationType.
	 */
	public static final String INVOCATION_TYPE_POST = "POST";
	public static final String INVOCATION_TYPE_PUT = "PUT";
	public static final String INVOCATION_TYPE_DELETE = "DELETE";
		
	//Service Type
	public static final String SERVICE_TYPE_REST = "REST";
	/**
	 * These are plain strings, so comparisons must use equals rather than ==.
	 */
	public static final String SERVICE_TYPE_POJO = "POJO";
	public static final String SERVICE_TYPE_WSDL = "WSDL";
	public static final String SERVICE_TYPE_DATABASE = "DATABASE";
	public static final String SERVICE_TYPE_SDO = "SDO";
	public static final String SERVICE_TYPE_RSS = "RSS";
	public static final String SERVICE_TYPE_ATOM = "ATOM";
	public static final String SERVICE_TYPE_MASHUP = "MASHUP";
	public static final String SERVICE_TYPE_EXCEL = "EXCEL";	
	public static final String SERVICE_TYPE_SHAREPOINT = "SHAREPOINT";	
	
	//service data fields.
	private String serviceId;
	private String operationId;
    
	private String serviceType;
		
	private String providerName;
    
    /**
     * This shall specify the target URL to which the 
     * request is made.
     */
    private String serviceURL;

    /**
     * This shall specify the SOAP Action to use if the 
     * ServiceType is WSDL and the target runtime procotol
     * type is SOAP.
     */
    private String soapAction;
    
    /**
     * Indicates if Service Authentication is required, e.g.,
     * HTTP BASIC Auth, etc.
     */
    private boolean requiresAuthentication = false;
    
    /**
     * Indicates if a WS-Security Policy Token is required in the 
     * SOAP Header.
     */
    private boolean requiresWSSPolicy = false;
    
    private String wSSPolicyToken;
    
    //maps to Method property in HttpClient. Points to GET, POST, PUT, DELETE
    private String invocationType;
    
    //profile used for authentication during service invocation
    private SecurityProfile securityProfile;
    
    @Override
    public String toString() {
        // Null fields print as "null". serviceURL, soapAction and invocationType are not included.
        return serviceId + ", " + operationId + ", " + serviceType + ", " + providerName + ", " +
        		requiresAuthentication + ", " + requiresWSSPolicy + ", " +  wSSPolicyToken + 
        		securityProfile;
    }

	public SecurityProfile getSecurityProfile() {
		return securityProfile;
	}

	/**
	 * All setters store the value as given, with no copying or checks.
	 */
	public void setSecurityProfile(SecurityProfile profile) {
		this.securityProfile = profile;
	}

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public boolean isRequiresAuthentication() {
		return requiresAuthentication;
	}

	public void setRequiresAuthentication(boolean requiresAuthentication) {
		this.requiresAuthentication = requiresAuthentication;
	}

	public boolean isRequiresWSSPolicy() {
		return requiresWSSPolicy;
	}

	public void setRequiresWSSPolicy(boolean requiresWSSPolicy) {
		this.requiresWSSPolicy = requiresWSSPolicy;
	}
	
    public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	
	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Bean introspection names this property WSSPolicyToken, because a leading pair of capitals is
	 * kept, not wSSPolicyToken as the field is named.
	 */
	public String getWSSPolicyToken() {
		return wSSPolicyToken;
	}

	public void setWSSPolicyToken(String policyToken) {
		this.wSSPolicyToken = policyToken;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	/**
	 * The URL is stored as is. Its format is not checked.
	 */
	public void setServiceURL(String endpointURL) {
		this.serviceURL = endpointURL;
	}

	public String getInvocationType() {
		return invocationType;
	}

	public void setInvocationType(String invType) {
		this.invocationType = invType;
	}

	/**
	 * Introspection sees this property as SOAPAction, not soapAction.
	 */
	public String getSOAPAction() {
		return soapAction;
	}

	public void setSOAPAction(String soapAction) {
		this.soapAction = soapAction;
	}

		
}
