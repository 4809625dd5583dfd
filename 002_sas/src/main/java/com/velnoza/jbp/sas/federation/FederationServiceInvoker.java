/*
 * Forwards a request aimed at a federated service to the partner that owns it, then adapts the
 * partner's JSON reply. invokeService first sorts the request into one of two cases: an RDS lookup
 * that names a federated service in its first parameter, or a regular call whose sid is federated.
 * The matching modify method removes the provider prefix and returns the rewritten request
 * together with the provider name. The partner's URL and user id/password are then looked up and
 * the request is sent. Regular replies get the provider name prefixed to their sid, and
 * getServiceNSD replies get it prefixed to their id and name.
 */
package com.velnoza.jbp.sas.federation;

import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPException;
import com.velnoza.jbp.common.exception.JBPRuntimeException;
import com.velnoza.jbp.sas.common.PrestoHttpClient;
import com.velnoza.jbp.sas.rds.FederationPartnerManager;
import com.velnoza.jbp.sas.rds.RDSFactory;
import com.velnoza.jbp.sas.rds.infomodel.Service;
import com.velnoza.jbp.sas.rds.infomodel.federation.FederationPartner;
import com.velnoza.jbp.sas.rds.infomodel.federation.UserIdPassword;
import com.velnoza.jbp.sas.sg.controller.ServiceInvoker;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FederationServiceInvoker implements ServiceInvoker
{
        
    protected final Log logger = LogFactory.getLog(getClass());
    
    /**
     * Taken from the registry service once, at construction, and used for every partner lookup by
     * name.
     */
    private FederationPartnerManager fedPartnerMgr = null;
    
    /**
     * This key and PROVIDER_NAME are the two entries of the map returned by both modify methods
     * and read back in invokeService.
     */
    private static final String MODIFIED_REQUEST = "modifiedRequest";
    
    private static final String PROVIDER_NAME = "providerName";
    
    /**
     * Created in the constructor and replaceable through setHttpClient; every partner call goes
     * through it.
     */
    private PrestoHttpClient httpClient;
    
    public FederationServiceInvoker()
    {
        fedPartnerMgr = RDSFactory.getRegistryService(null).getFederationPartnerManager();
        httpClient = new PrestoHttpClient();
    }
    
    public ServiceResponseObject invokeService(Service service, ServiceRequestObject servReqObj) throws JBPException
    {
        throw new JBPException("Not implemented");
    }
    
    @Override
    public ServiceResponseObject invokeService(ServiceRequestObject servReqObj) throws JBPException
    {
        if (logger.isInfoEnabled())
        {
            logger.info("Begin:invokeService");
        }
        
        boolean isDebug = logger.isDebugEnabled();
        
        try
        {
            // The two cases carry the federated name in different places: params[0] for RDS
            // lookups, the top-level sid for regular calls.
            boolean isRdsInvocation = isRdsRequestForFedService(servReqObj);
            
            Map requestMap;
            if (isDebug)
            {
                logger.debug("isRdsInvocation=" + isRdsInvocation);
            }
            if (isRdsInvocation)
            {
                requestMap = modifyRequestForRDSInvocation(servReqObj);
            }
            else
            {
                requestMap = modifyRequestForRegularInvocation(servReqObj);
            }
            
            String modifiedRequest = (String) requestMap.get(MODIFIED_REQUEST);
            String providerName = (String) requestMap.get(PROVIDER_NAME);
            if (isDebug)
            {
                logger.debug("Req = " + modifiedRequest);
            }
            
            FederationPartner provider = fedPartnerMgr.findProviderByName(providerName);
            
            // The cast requires the partner's credentials to be a UserIdPassword; any other type
            // raises ClassCastException, which the catch below wraps.
            UserIdPassword cred = (UserIdPassword) provider.getCredentialsInPartner();
            
            String urlStr = provider.getUrl();
            
            if (isDebug)
            {
                logger.debug("calling ESD:" + urlStr);
            }
            // A malformed partner URL throws here and ends up wrapped by the catch block.
            URL url = new URL(urlStr);
            String jsonResStr = httpClient.submitRequest(url, modifiedRequest, cred.getUserid(), cred
                .getPassword());
            if (isDebug)
            {
                logger.debug("Got response: " + jsonResStr);
            }
            
            // Only two rewrites happen here: regular calls get a new sid and getServiceNSD lookups
            // get a new id and name. An RDS getServiceDescription reply is passed back unchanged.
            if (!isRdsInvocation)
            {
                if (isDebug)
                {
                    logger.debug("About to modify response sid ");
                }
                jsonResStr = modifyResponseSid(jsonResStr, providerName);
            }
            else if (servReqObj.getOid().equalsIgnoreCase("getServiceNSD"))
            {
                jsonResStr = modifyNSDResponse(jsonResStr, providerName);
            }
            
            if (logger.isInfoEnabled())
            {
                logger.info("End:invokeService");
            }
            return responseStringToObject(jsonResStr);
        }
        catch (Exception e)
        {
            // Every exception, including a checked JBPException raised inside, reaches the caller
            // as a JBPRuntimeException with an empty message and the original as its cause.
            throw new JBPRuntimeException("", e);
        }
        
    }
    
    /**
     * Returns true only when the sid is RDSService and the oid is supported for chaining, both
     * compared without regard to case. Parameter "0" must also exist, must not start with
     * "$session", and must contain "|" after at least one character. Example: "acme|weather" gives
     * true, while "|weather" gives false because the delimiter sits at index 0.
     */
    public boolean isRdsRequestForFedService(ServiceRequestObject servReqObj)
    {
        logger.info("Begin:isRdsRequestForFedService");
        boolean isRdsRequest = false;
        
        if (servReqObj.getSid().equalsIgnoreCase("RDSService"))
        {
            if (isRdsOperationSupportedForChaining(servReqObj.getOid()))
            {
                if (servReqObj.getParameterMap().size() > 0)
                {
                    String serviceId = (String) servReqObj.getParameterMap().get("0");
                    if ((serviceId != null) && (!serviceId.startsWith("$session")))
                    {
                        isRdsRequest = FedServiceName.isFedServiceName(serviceId);
                    }
                }
            }
        }
        logger.info("End:isRdsRequestForFedService.Res=" + isRdsRequest);
        return isRdsRequest;
    }
    
    protected ServiceResponseObject responseStringToObject(String jsonResponseStr)
    {
        JSONObject jo = JSONObject.fromObject(jsonResponseStr);
        
        ServiceResponseObject sro = new ServiceResponseObject();
        
        // json-lib's getString throws when a key is missing, so the partner reply must carry every
        // one of these keys.
        sro.setSid(jo.getString("sid"));
        sro.setOid(jo.getString("oid"));
        sro.setVersion(jo.getString("version"));
        sro.setSvcVersion(jo.getString("svcVersion"));
        sro.setResponse(jo.getString("response"));
        sro.setErrorCode(jo.getString("errorCode"));
        
        String error = jo.getString("error");
        // An error value that reads "null" after trimming counts as no error, and setError is not
        // called.
        if ((error != null) && (!error.trim().equals("null")))
        {
            sro.setError(error);
        }
        return sro;
        
    }
    
    protected Map modifyRequestForRegularInvocation(ServiceRequestObject servReqObj)
    {
        boolean isDebug = logger.isDebugEnabled();
        String originalRequest = servReqObj.getOriginalRequest();
        if (isDebug)
        {
            logger.debug("Original Request = " + originalRequest);
        }
        JSONObject jo = JSONObject.fromObject(originalRequest);
        String sid = jo.getString("sid");
        if (isDebug)
        {
            logger.debug("sid=" + sid);
        }
        // valueOf splits at the first "|". So "acme|weather" sends sid "weather" to provider
        // "acme", and "a|b|c" sends sid "b|c" to provider "a". A sid without a valid delimiter
        // throws JBPRuntimeException.
        FedServiceName fedName = FedServiceName.valueOf(sid);
        
        jo.put("sid", fedName.getSid());
        
        String modifiedRequest = jo.toString();
        Map res = new HashMap();
        res.put(MODIFIED_REQUEST, modifiedRequest);
        res.put(PROVIDER_NAME, fedName.getProviderName());
        return res;
        
    }
    
    protected Map modifyRequestForRDSInvocation(ServiceRequestObject servReqObj)
    {
        boolean isDebug = logger.isDebugEnabled();
        String originalRequest = servReqObj.getOriginalRequest();
        if (isDebug)
        {
            logger.debug("Original Request = " + originalRequest);
        }
        JSONObject jo = JSONObject.fromObject(originalRequest);
        
        JSONArray params = jo.getJSONArray("params");
        String sid = params.getString(0);
        if (isDebug)
        {
            logger.debug("sid=" + sid);
        }
        
        // Same split as the regular case, applied to params[0]. For example, "acme|weather" yields
        // provider "acme" and sid "weather".
        FedServiceName fedName = FedServiceName.valueOf(sid);
        
        // Put the provider's own sid first and clean up the authToken
        params.add(0, fedName.getSid());
        // The request must contain a header object, since getJSONObject throws otherwise. Its
        // authToken is dropped, so the partner call is authenticated only by the partner
        // credentials given to submitRequest.
        JSONObject headerJo = jo.getJSONObject("header");
        if (headerJo.containsKey("authToken"))
        {
            headerJo.remove("authToken");
        }
        
        String modifiedRequest = jo.toString();
        Map res = new HashMap();
        res.put(MODIFIED_REQUEST, modifiedRequest);
        res.put(PROVIDER_NAME, fedName.getProviderName());
        return res;
    }
    
    protected String modifyResponseSid(String originalResponse, String providerName)
    {
        boolean isDebug = logger.isDebugEnabled();
        if (isDebug)
        {
            logger.debug("Original Response = " + originalResponse);
        }
        
        JSONObject jo = JSONObject.fromObject(originalResponse);
        String sid = jo.getString("sid");
        if (isDebug)
        {
            logger.debug("sid=" + sid);
        }
        // The prefix is joined with "." rather than DELIMITER. For example, provider "acme" and
        // reply sid "weather" give "acme.weather".
        String newSid = providerName + "." + sid;
        
        jo.put("sid", newSid);
        
        return jo.toString();
        
    }
    
    private String modifyNSDResponse(String originalResponse, String providerName)
    {
        boolean isDebug = logger.isDebugEnabled();
        if (isDebug)
        {
            logger.debug("Original Response = " + originalResponse);
        }
        JSONObject jo = JSONObject.fromObject(originalResponse);
        
        // The reply's response field must be a JSON object that holds both id and name.
        JSONObject resObj = jo.getJSONObject("response");
        
        replaceProperty(resObj, isDebug, providerName, "id");
        replaceProperty(resObj, isDebug, providerName, "name");
        
        return jo.toString();
        
    }
    
    protected boolean isRdsOperationSupportedForChaining(String oid)
    {
        if (oid == null)
        {
            return false;
        }
        
        // Only these two oids qualify, compared without regard to case, and a null oid gives
        // false.
        return oid.equalsIgnoreCase("getServiceNSD") || oid.equalsIgnoreCase("getServiceDescription");
    }
    
    public PrestoHttpClient getHttpClient()
    {
        return httpClient;
    }
    
    public void setHttpClient(PrestoHttpClient httpClient)
    {
        this.httpClient = httpClient;
    }
    
    /**
     * Changes resObj in place, so the caller's enclosing JSON already holds the new value when it
     * is serialized. For example, provider "acme" and id "svc1" give "acme.svc1".
     */
    private void replaceProperty(JSONObject resObj, boolean isDebug, String providerName, String propName)
    {
        String propVal = resObj.getString(propName);
        if (isDebug)
        {
            logger.debug(propName + "=" + propVal);
        }
        String newVal = providerName + "." + propVal;
        
        resObj.put(propName, newVal);
    }
}
