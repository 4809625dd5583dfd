/*
 * Carries one consumer service call: identity fields (appId, sid, oid, version, svcVersion), a
 * header map whose string entries are read by typed getters, and parameters held both as an
 * ordered list and as a map. setParameterList copies each list element into the map under its
 * index, so callers can read either form afterward. toJSON, which toString also uses, writes only
 * the identity fields, the header and the parameter map. The list, original request text, binding
 * data and request type are left out of that text.
 */
package com.velnoza.jbp.common.core;

import com.velnoza.jbp.common.exception.JBPRuntimeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The ServiceRequestObject is request object for request from consumer 
 *  
 *
 */
public class ServiceRequestObject implements Serializable {

	protected final Log logger = LogFactory.getLog(getClass());
    private String appId;
    private String sid; // URI is , service format, the sid is the ID , name-space/name.major.minor.rev
    private String oid; //service operation 
    private String version; // 1.0 envelope was { sid, oid, response, error}
    private String svcVersion;
    private Map header = new HashMap();
    /**
     * Starts empty and stays non-null, because setParameterMap ignores a null argument and nothing
     * else assigns this field.
     */
    private Map paramsMap = new HashMap();
    private List paramsList = new ArrayList();
    private Map sessionBindingData;
    private int requestType = 0;
    
    private String originalRequest;
    
    /**
    * @return the paramsList
    */
   public List getParameterList() {
       return paramsList;
   }

   /**
    * @return the paramsMap
    */
   public Map getParameterMap() {
       return paramsMap;
   }

   /**
    * Set a list of service parameters for the invocation of the service.
    * @param params the paramsMap to set
    */
   public void setParameterMap(Map params) {
       // A null argument leaves the current map in place rather than clearing it.
       if (null == params) {
           return;
       }
       this.paramsMap = params;
   }
   

   /**
    * Set a list of service parameters for the invocation of the service.
    * The list may include header objects.
    * 
    * @param paramsList the paramsList to set
    */
   public void setParameterList(List paramsList) {
       if (null == paramsList) {
           return;
       }
       // The caller's list is stored by reference, not copied. Keys are the index as a string: a
       // list [a, b] puts "0"->a and "1"->b. Other existing map entries are kept, and entries with
       // the same keys are overwritten.
       this.paramsList = paramsList;
       int paramNum = 0;
       for (Iterator itr=paramsList.iterator();itr.hasNext();paramNum++) {
           paramsMap.put("" + paramNum, itr.next());
       }       
   }
   

   /**
    * Clears both collections in place. Because setParameterList keeps the caller's list, this also
    * empties that caller-owned list.
    */
   public void removeAllParameters() {
       if (null != paramsList) {
           paramsList.clear();
       }
       if (null != paramsMap) {
           paramsMap.clear();
       }
   }
   
   /**
    * Updates only the map, so after this the list and the map no longer hold the same parameters.
    */
   public void addParam(Object paramKey, Object paramValue) {
       paramsMap.put(paramKey, paramValue);
   }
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
    	return toJSON();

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

    /**
     * Returns null both when the key is absent and when setHeader has replaced the map with null.
     */
    public Object getHeaderParameter(String key) {
    	if (header != null)
    		return header.get(key);
    	else
    		return null;
    }
    
    public void setHeaderParameter(String key, String value) {
    	header.put(key, value);
    }
    
    public Object getServiceHeader() {
        return getHeaderParameter("serviceHeader");
    }

    public void setServiceHeader(Map svcHeader) {
        header.put("serviceHeader", svcHeader);
    }

    
    /**
     * Reuses the nested "serviceHeader" map when one exists and creates one otherwise. The final
     * put is what stores a newly created map. A non-Map value under that key makes the cast throw
     * ClassCastException.
     */
    public void addServiceHeader(Object key, Object value) {
        Map svcHeader = (Map) getServiceHeader();
        if (svcHeader == null) {
            svcHeader = new HashMap();
        }
        svcHeader.put(key, value);
        header.put("serviceHeader", svcHeader);
    }

    /**
     * This getter and the ones after it each read a header entry by a fixed key and cast it to
     * String. A non-String value under that key throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public String getDebug() {
    	return (String) getHeaderParameter("debug");
    }
    public String getInvocationId() {
    	return (String) getHeaderParameter("invId");
    }
    public String getPassword() {
    	return (String) getHeaderParameter("password");
    }
    public String getPortType() {
    	return (String) getHeaderParameter("portType");
    }
    public String getUsername() {
    	return (String) getHeaderParameter("username");
    }
    public String getResultFormat() {
    	return (String) getHeaderParameter("resultFormat");
    }
    public String getResultContentType() {
    	return (String) getHeaderParameter("resultContentType");
    }
    public String getServiceEndpoint() {
    	return (String) getHeaderParameter("serviceEndpoint");
    }
    public String getReturnServiceHeaders() {
    	return (String) getHeaderParameter("returnServiceHeaders");
    }
    public String getExcludeJUMPEnvleope() {
    	return (String) getHeaderParameter("excludeJUMPEnvelope");
    }
    public String getRenameSOAPPrefixes() {
    	return (String) getHeaderParameter("renameSOAPPrefixes");
    }
    /**
     * Returns 0 for an absent, blank or unparsable value. For example, "25" gives 25, while " 25"
     * gives 0, because only the emptiness test trims and parseInt rejects the space. The cast sits
     * outside the try, so a non-String value still throws.
     */
    public int getLimit() { 
    	String limit = (String) getHeaderParameter("limit");
    	if (limit != null && limit.trim().length() > 0){
    		try {
    			return Integer.parseInt(limit);
    		}catch (Exception ex) {
    			return 0;
    		}
    	}else {
    		return 0;
    	}
    }
    // session binding variables from the request header
    public ArrayList getSessionBindingVariables() { 
    	try{
    	// Only an ArrayList instance is returned. Other List types give null, and any exception is
    	// logged and also turned into null.
    	Object obj =  getHeaderParameter("sessionbinding");
    	if (obj != null && obj instanceof ArrayList) {
    		return (ArrayList) obj;
    	}else {
    		return null;
    	}
    	}catch (Exception ex){
    		logger.error("error in getting server side session expressions from request header", ex);
    		return null;
    	}
    }
    
	
	
	/**
	 * Scalars go through JSONUtils.valueToString so they are quoted and escaped, while header and
	 * params are converted with JSONObject.fromObject. Any failure is rethrown as
	 * JBPRuntimeException with the cause attached.
	 */
	public String toJSON() {
		try {
			String json = "{\"appId\":" + JSONUtils.valueToString(appId) + ","
					+ "\"sid\"" + ":" + JSONUtils.valueToString(sid) + ","
					+ "\"oid\"" + ":" + JSONUtils.valueToString(oid) + ","
					+ "\"version\"" + ":" + JSONUtils.valueToString(version) + ","
					+ "\"svcVersion\"" + ":" + JSONUtils.valueToString(svcVersion);
			if (header != null) {
				JSONObject jo = JSONObject.fromObject(header);
				String h = jo.toString();
				json += ",\"header\":" + h;
			}
			if (paramsMap != null) {
				// The comma is added here because the svcVersion or header entry before it ends
				// without one.
				json += ",";
				JSONObject jo = JSONObject.fromObject(paramsMap);
				String p = jo.toString();
				json += "\"params\":" + p;
			}
			json += "}";
			return json;
		}catch (Exception ex){
			throw new JBPRuntimeException("Failed to convert the request to JSON: " + ex.getMessage(), ex);
		}
	}

	/**
	 * @return the originalRequest
	 */
	public String getOriginalRequest() {
		return originalRequest;
	}

	/**
	 * @param originalRequest the originalRequest to set
	 */
	public void setOriginalRequest(String originalRequest) {
		this.originalRequest = originalRequest;
	}

	public Map getSessionBindingData() {
		return sessionBindingData;
	}

	public void setSessionBindingData(Map sessionBindingData) {
		this.sessionBindingData = sessionBindingData;
	}
	
	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

}
