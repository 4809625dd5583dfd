package com.velnoza.jbp.common.core;

import com.velnoza.jbp.common.ErrorDetails;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

/**
 * Service Response Object contains the response in the JUMP format
 * in its most raw form
 * 
 *
 */
public class ServiceResponseObject{

	/**
	 * Fields default to empty strings, so an unset value is written as "" rather than null.
	 */
	protected String version = "";
	protected String appId = ""; 
    protected String sid = ""; // URI is , service format, the sid is the ID , name-space/name.major.minor.rev
    protected String svcVersion = "";
    protected String oid = ""; //service operation 
    protected Object response = "";
    protected String errorCode = "";
    protected String invId = "";
    protected ErrorDetails error;
    
   protected Map header = new HashMap();
    /**
     * @return the appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @param appId
     *            the appId to set
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @return the oid
     */
    public String getOid() {
        return oid;
    }

    /**
     * @param oid
     *            the oid to set
     */
    public void setOid(String oid) {
        this.oid = oid;
    }

    
    /**
     * @return the sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * @param sid
     *            the sid to set
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * toString
     */
    public String toString() {
        // This is a plain comma-separated summary, not JSON; use toJSON for wire output.
        return version + ", " + svcVersion
            + ",  " + sid + ",   " + oid + ",   " + (response !=null ? response : "") + (error != null ? error.toString() : "");

    }
    
    
    /**
     * @return the svcVersion
     */
    public String getSvcVersion() {
        return svcVersion;
    }

    /**
     * @param svcVersion the svcVersion to set
     */
    public void setSvcVersion(String svcVersion) {
        this.svcVersion = svcVersion;
    }

    

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the error
     */
    public Object getError() {
    	// version 1.0 returns the error as a string
    	if (version != null && version.equals("1.0"))
    		return (error != null ? error.toString() : "");
    	else
    		return error;
    }

    /**
     * An existing ErrorDetails is reused and only its message is replaced, so other details set
     * earlier are kept.
     */
    public void setError (String message) {
    	if (error == null)
    		error = new ErrorDetails();
    	error.setMessage(message);
    }

    public void setError (ErrorDetails errorDetails) {
    	this.error = errorDetails;
    }
    
    
    /**
     * @return the response
     */
    public Object getResponse() {
        return response;
    }

    /**
     * @param response
     *            the response to set
     */
    public void setResponse(Object response) {
        this.response = response;
    }


	/**
	 * @return the invId
	 */
	public String getInvId() {
		return invId;
	}

	/**
	 * @param invId the invId to set
	 */
	public void setInvId(String invId) {
		this.invId = invId;
	}

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    
    public String toJSON() {
    	StringBuffer sb = new StringBuffer();
    	// values are quoted and escaped as JSON; a JSON response stays structured
    	sb.append("{\"sid\":").append(JSONUtils.valueToString(sid)).append(",")
    	.append("\"appId\":").append(JSONUtils.valueToString(appId == null ? "" : appId) ).append(",")
    	.append("\"oid\":").append(JSONUtils.valueToString(oid)).append(",")
    	.append("\"svcVersion\":").append(JSONUtils.valueToString(svcVersion)).append(",");
    	// A null header map is left out entirely; the remaining fields keep their fixed order.
    	if (header != null ) {
    		 JSONObject jo = JSONObject.fromObject( header);
    		String h = jo.toString();
    		sb.append("\"header\"").append(":").append(h).append(",");
    	} 
    	// The error is always written as a string here, whatever the version. getError, by
    	// contrast, returns ErrorDetails for any version other than "1.0".
    	sb.append("\"error\":").append(JSONUtils.valueToString(error == null ?"":error.toString())).append(",")
    	.append("\"errorCode\":").append(JSONUtils.valueToString(errorCode)).append(",")
    	.append("\"invId\":").append(JSONUtils.valueToString(invId)).append(",")
    	.append("\"response\":").append(JSONUtils.valueToString(response)).append(",")
    	.append("\"version\":").append(JSONUtils.valueToString(version)).append("}");
    	
    	return sb.toString();
    } 
    
    /**
     * This field is kept separately from header, and retrieveServiceHeaders reads it directly.
     */
    protected Map serviceHeaders = new HashMap();

	public Map retrieveServiceHeaders() {
		return serviceHeaders;
	}

	/**
	 * The same map is stored in both places, so later edits to it show under header as well. A
	 * later setHeader call drops it from header but not from this field.
	 */
	public void setServiceHeaders(Map serviceHeaders) {
		this.serviceHeaders = serviceHeaders;
		header.put("serviceHeader",serviceHeaders);
	}

	/**
	 * @return the headers
	 */
	public Map getHeader() {
		return header;
	}

	/**
	 * @param header the headers to set
	 */
	public void setHeader(Map header) {
		this.header = header;
	}

}
