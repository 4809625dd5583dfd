/*
 * Routes a single service request to the adapter that handles its service type and returns that
 * adapter's data wrapped in a response object. invokeService first looks the service and operation
 * up in the registry and refuses any service whose status is not ON. It then resolves the
 * statistics for the service type and builds a ServiceContext carrying the return format, the
 * endpoint and any basic or NTLM credentials. Next it builds a request payload with a builder
 * chosen by type, then calls the adapter. The adapter fields and the management service are filled
 * only through setters, so they must be set before the first invocation. Every outcome passes
 * through logSuccessStats or logFailureStats.
 */
package com.velnoza.jbp.sas.sg.controller;

import com.velnoza.jbp.common.config.ConfigManager;
import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPException;
import com.velnoza.jbp.common.exception.JBPRuntimeException;
import com.velnoza.jbp.sas.common.JBUtils;
import com.velnoza.jbp.sas.common.exception.PayloadConstructionFailedException;
import com.velnoza.jbp.sas.management.Lifecycle;
import com.velnoza.jbp.sas.management.ManagementService;
import com.velnoza.jbp.sas.management.ServiceAdapterStats;
import com.velnoza.jbp.sas.management.stats.CurrentStatusStats;
import com.velnoza.jbp.sas.management.stats.PayloadSizeStats;
import com.velnoza.jbp.sas.management.stats.RequestProcessingStats;
import com.velnoza.jbp.sas.management.stats.RequestProcessingTimeStats;
import com.velnoza.jbp.sas.management.stats.StatisticImpl;
import com.velnoza.jbp.sas.rds.AttributeManager;
import com.velnoza.jbp.sas.rds.QueryManager;
import com.velnoza.jbp.sas.rds.RDSFactory;
import com.velnoza.jbp.sas.rds.RegistryService;
import com.velnoza.jbp.sas.rds.infomodel.Operation;
import com.velnoza.jbp.sas.rds.infomodel.Service;
import com.velnoza.jbp.sas.rds.infomodel.UID;
import com.velnoza.jbp.sas.rds.infomodel.wsdl.SoapOperationBinding;
import com.velnoza.jbp.sas.rds.infomodel.wsdl.SoapServiceBinding;
import com.velnoza.jbp.sas.saf.common.ServiceContext;
import com.velnoza.jbp.sas.saf.common.exception.ServiceInvocationException;
import com.velnoza.jbp.sas.saf.payload.pojo.RequestPayload;
import com.velnoza.jbp.sas.saf.payload.pojo.ResponsePayload;
import com.velnoza.jbp.sas.saf.spa.ServiceProviderAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.ezmorph.bean.MorphDynaBean;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The ServiceInvokerImpl class handles service invocation. It acts as a
 * central point for all service invocations. This class forwards the request to
 * associated service adapter and returns the response to the caller.
 */
public class ServiceInvokerImpl implements ServiceInvoker {

    protected final Log                   logger                   = LogFactory.getLog(getClass());
    /**
     * Adapters injected through the setters below; getServiceProviderAdapter picks one of them by
     * service type and subtype, and a field left unset yields a null adapter.
     */
    private ServiceProviderAdapter        pojoServiceInvoker;
    private ServiceProviderAdapter        daoServiceInvoker;
    private ServiceProviderAdapter        dbMashupServiceInvoker;
    private ServiceProviderAdapter        sdoServiceInvoker;
    private ServiceProviderAdapter        soapServiceInvoker;
    private ServiceProviderAdapter        restServiceInvoker;
    private ServiceProviderAdapter        syndServiceInvoker;
    private ServiceProviderAdapter        mashupServiceInvoker;
    /**
     * Source of the per-service-type statistics read by getServiceStats; invokeService
     * dereferences it once the operation is resolved, so it must be set before the first call.
     */
    private ManagementService             managementService;
    private ServiceProviderAdapter        excelServiceInvoker;
    private ServiceProviderAdapter        xmlServiceInvoker;

    @Override
    public ServiceResponseObject invokeService(ServiceRequestObject servReqObj) throws JBPException {
        // Taken before the debug dump and the registry lookup, so the recorded processing time
        // covers the whole call, not just the adapter.
        long startTS = System.currentTimeMillis();

        if (logger.isDebugEnabled()) {
            // The JSON form is built and cleaned only when debug logging is on, so that work is
            // skipped otherwise.
            String json = JBUtils.cleanJSON(servReqObj.toJSON());
            logger.debug("----------------JUMP request-----------------------\n" + json
                    + "\n-------------------------------");

        }

        // Declared outside the try and left null until the service and operation are resolved, so
        // logFailureStats can tell which counters exist when an early step fails.
        ServiceAdapterStats serviceAdapterStats = null;
        CurrentStatusStats currentStatusStats = null;
        RequestProcessingStats requestStats = null;
        RequestProcessingTimeStats requestTimeStats = null;
        PayloadSizeStats payloadSizeStats = null;

        try {
            // instantiate RDS Query Manager to retrieve service and operation details
            RegistryService registry = RDSFactory.getRegistryService(null);
            QueryManager queryManager = registry.getQueryManager();
            
            // The service and operation ids arrive as strings on the request and are converted to
            // registry UIDs here.
            UID serviceId = UID.valueOf(servReqObj.getSid());
            Service service = (Service) queryManager.getRegistryObject(serviceId);

            // check service status
            String svcStatus = service.getStatus();
            logger.debug("----------service status = " + svcStatus);
            // Only the exact, case-sensitive value ON passes; null, on or OFF all reject the call
            // before any statistics are touched.
            if (svcStatus == null || !svcStatus.equals("ON")) {
                throw new JBPException("Service (" + service.getName()
                        + ") is currently not active. Please activate the service and try again");
            }
            
            
            UID operationId = UID.valueOf(servReqObj.getOid());
            Operation operation = null;
            // first try to set the operation by uid
            try {
            	logger.debug("operation uid = <" + operationId + ">");
                // A null result and any exception from the lookup both end in the outer catch,
                // which also catches the inner JBPException, so callers always see the second
                // message.
                operation = service.getOperation(operationId);
                if (operation == null) {
                    throw new JBPException("Operation (" + operationId + ")"
                            + "  doesn't exist in service " + serviceId);
                }

            } catch (Exception ex) {
                // any lookup failure is reported as a missing operation
                throw new JBPException(operationId + " operation doesn't exist in service " + serviceId);
            }

            logger.debug("service resolved to = (" + service.getName() + ")(" + serviceId + ")");
            logger.debug("service.operation resolved to = (" + operation.getName() + ")("
                    + operationId + ")");
            
            // Start collecting Statistics
            serviceAdapterStats = this.getServiceStats(service.getServiceType());
            currentStatusStats = serviceAdapterStats.getCurrentStatusStats();
            requestStats = serviceAdapterStats.getRequestProcessingStats();
            requestTimeStats = serviceAdapterStats.getRequestProcessingTimeStats();
            payloadSizeStats = serviceAdapterStats.getPayloadSizeStats();
            // Counters are bumped only after both lookups succeed, so a request for an inactive
            // service or an unknown operation never counts as received.
            requestStats.getRequestCount().increment();
            currentStatusStats.getRequestsInProgressCount().increment();
            // Store the request payload size
            long reqPayloadSize = servReqObj.toString().length();    
            currentStatusStats.getLastRequestPayloadSize().setCount(
                    reqPayloadSize);
            payloadSizeStats.getRequestPayloadSize().setCurrent(reqPayloadSize);

            // Create Service Context
            ServiceContext svcContext = this.createServiceContext(service, operation.getId());
            // The endpoint is taken from the request rather than from the registry entry.
            svcContext.setServiceEndpoint(servReqObj.getServiceEndpoint());
            
            // Both helpers modify the context in place and return the same instance; each acts
            // only when its header parameter is present, so a request can carry basic, NTLM, both
            // or neither.
            svcContext = this.appendHttpBasicAuthInfo(svcContext, servReqObj);
            svcContext = this.appendNTLMAuthInfo(svcContext, servReqObj); 
            

            // Throws ServiceInvocationException for an unknown type, which the Throwable catch
            // wraps in a JBPRuntimeException; a known type whose adapter was never injected
            // returns null, and the later invoke call then fails and is wrapped the same way.
            ServiceProviderAdapter svcAdapter = this.getServiceProviderAdapter(
                    service.getServiceType(), service.getServiceSubType());

            Object returnObj;
            ServiceResponseObject servResObj = new ServiceResponseObject();
            // Only adapters that implement Lifecycle are checked; a stopped one is rejected before
            // the payload is built or the adapter is called.
            if (svcAdapter instanceof Lifecycle) {
                Lifecycle svcLifeCycle = (Lifecycle) svcAdapter;
                if (svcLifeCycle.isStopped()) {
                    String msg = "Service Stopped -  Unable to invoke service:"
                            + service.getServiceType() + "   RequestPayload : " + servReqObj;
                    logger.error(msg);
                    throw new JBPException(service.getServiceType()
                            + " Service Adapter is currently not running");
                }
            }
            // The payload builder sees the raw request object, not the context built above.
            RequestPayload reqPayload = this.getRequestPayload(service, servReqObj);
            
            // Called with the ids taken from the registry objects rather than the raw request
            // strings.
            ResponsePayload responsePayload = svcAdapter.invoke(service.getId(), operation.getId(),
                    svcContext, reqPayload);

            // Only the payload's data becomes the response body; its HTTP headers are handled
            // separately by populateResponseHeaders.
            returnObj = responsePayload.getData();
            servResObj.setResponse(returnObj);
                        
            populateResponseHeaders(reqPayload, responsePayload, servResObj);
            
            // Success statistics are written last, so a failure in header handling is still
            // counted as a failed request.
            logSuccessStats(startTS, requestStats, requestTimeStats, currentStatusStats, returnObj,
                    payloadSizeStats);
            return servResObj;
        } catch (JBPException ex) {
            logFailureStats(requestStats, requestTimeStats, startTS, currentStatusStats, ex);
            throw ex;
        } catch (JBPRuntimeException ex) {
            logFailureStats(requestStats, requestTimeStats, startTS, currentStatusStats, ex);
            throw ex;
        } catch (Throwable ex) {
            logFailureStats(requestStats, requestTimeStats, startTS, currentStatusStats, ex);
            throw new JBPRuntimeException("Service invocation failed." + ex.getMessage(), ex);
        }
        
    }

    /**
     * Copies the adapter's HTTP headers onto the response only when header return is switched on.
     * The request itself decides, or the cache.httpheaders.return config value does if the request
     * leaves it unset.
     */
    private void populateResponseHeaders(RequestPayload reqPayload, ResponsePayload responsePayload,
            ServiceResponseObject servResObj) {
        
        String returnServiceHeaders=reqPayload.getReturnServiceHeaders();
        // The request's value wins whenever present: a request saying false turns headers off even
        // if the config says true.
        if (returnServiceHeaders == null) {            
            // fall back to the global config setting
            returnServiceHeaders = ConfigManager.getInstance().getValue("cache.httpheaders.return");
        }
        
        if (returnServiceHeaders != null) {            
            // Any value other than true, compared case-insensitively, leaves the response without
            // service headers.
            if (returnServiceHeaders.equalsIgnoreCase("true")) {
                logger.debug("returnServiceHeaders=true...processing service headers....");
                Map httpHeaders = responsePayload.getHttpHeaders();
                
                Map filteredHeaders = filterServiceHeaders(httpHeaders);                
                if (filteredHeaders != null) {
                    servResObj.setServiceHeaders(filteredHeaders);
                }
            }
        }
    }

    /**
     * Records a completed call. The elapsed time is added to both the total and successful time
     * totals and stored as the last processing time. The status becomes OK, and the in-progress
     * count is decremented to match the increment in invokeService.
     */
    private void logSuccessStats(long startTS, RequestProcessingStats requestStats,
            RequestProcessingTimeStats requestTimeStats, CurrentStatusStats currentStatusStats,
            Object returnObj, PayloadSizeStats payloadSizeStats) {
        // For example, a call started at 1000 ms and finishing at 1250 ms adds 250 to each time
        // total.
        long processingTime = System.currentTimeMillis() - startTS;
        // Update the statistics
        requestStats.getSuccessRequestCount().increment();
        requestTimeStats.getTotalRequestTime().incrementCount(processingTime);
        requestTimeStats.getSuccessfulRequestTime().incrementCount(processingTime);
        currentStatusStats.getLastRequestProcessingTime()
                .setTotalTime(processingTime);
        currentStatusStats.setLastRequestStatus(StatisticImpl.OK_STATUS);
        currentStatusStats.getRequestsInProgressCount().decrement();
        // an operation without data (void) answers null
        int resPayloadSize = returnObj == null ? 0 : returnObj.toString().length();
        currentStatusStats.getLastResponsePayloadSize().setCount(resPayloadSize);
        payloadSizeStats.getResponsePayloadSize().setCurrent(resPayloadSize);
    }

    /**
     * Counts a failed call, adds its elapsed time to the failure time total, marks the last status
     * as failed and logs the exception with its stack trace.
     */
    private void logFailureStats(RequestProcessingStats requestStats,
            RequestProcessingTimeStats requestTimeStats, long startTS,
            CurrentStatusStats currentStatusStats, Throwable ex) {
        // the stats are still null when the failure happened before they were resolved
        if (requestStats != null) {
            requestStats.getFailureRequestCount().increment();
        }
        if (requestTimeStats != null) {
            requestTimeStats.getFailureRequestTime().incrementCount(System.currentTimeMillis() - startTS);
        }
        if (currentStatusStats != null) {
            // The in-progress count is decremented only when the stats were resolved, which in
            // invokeService happens just before that count is incremented.
            currentStatusStats.getRequestsInProgressCount().decrement();
            currentStatusStats.setLastRequestStatus(StatisticImpl.FAIL_STATUS);
        }
        logger.error("Service invocation failed. " + ex.getMessage(), ex);
    }

    private int getTimeoutValue(Service service, AttributeManager attMgr) {
    	int timeout = 0;
    	
    	// system services never time out
    	if(service.isSystem()){
    		return 0;
    		
    	}
        String[] x = attMgr.findAttributeValues(service.getId().getUid(), "mashable.timeout");
                
        if (x != null && x.length > 0 && x[0].length() > 0) {
            try {
            	if(logger.isDebugEnabled()) {
            		logger.debug(new StringBuilder().append("Parsing Service[").append(service.getName()).append("] attribute [")
            		        .append("mashable.timeout").append("] value of ").append(x[0]).toString());
            	}
                timeout = Integer.parseInt(x[0]);
                
            } catch (NumberFormatException nfe) {
                logger.warn("** the attribute: mashable.timeout is not a proper integer.  Ignoring");
                timeout = 0;
            }
        } 
        
        // fall back to the global default
        if (timeout == 0) {
        	timeout = ConfigManager.getInstance().getInt("mashable.timeout", 0);
        	logger.debug("Service timeout from config: " + timeout);
        }
        return timeout;
    }

    /**
     * Keeps only response headers whose lowercased name is a key of the white list or begins with
     * x-. For example, X-Request-Id passes, Content-Type passes only if the list holds
     * content-type, and Server is dropped.
     */
    private Map filterServiceHeaders(Map httpHeaders) {
        Map filteredHeaders = new HashMap();
        // A null header map yields an empty map rather than null.
        if (httpHeaders != null) {
            Map whiteList = JBUtils.getHttpHeadersWhiteList();
            
            // Without a white list, the adapter's map is returned as it is, unfiltered.
            if (whiteList == null) {
                return httpHeaders;
            }
            logger.debug("headers -------"+httpHeaders.keySet());
            logger.debug("whitelist-------"+whiteList);
            
            Iterator itr = httpHeaders.keySet().iterator();
            while (itr.hasNext()) {
                String headerKey = (String) itr.next();                
                // Names are lowercased only for the check; the kept entry uses the original name,
                // so Content-Type stays Content-Type in the result.
                if (whiteList.containsKey(headerKey.toLowerCase()) || headerKey.toLowerCase().startsWith("x-")) {
                    logger.debug("passing HTTP header...." + headerKey + ",   value = " + httpHeaders.get(headerKey));
                    filteredHeaders.put(headerKey, httpHeaders.get(headerKey));
                }
            }
        }
        
        return filteredHeaders;
    }
    
    private void removeJSESSIONIDCookie(Map<String,String> headers) {
        
        for(Map.Entry<String, String> e : headers.entrySet()) {
            if(e.getKey().equalsIgnoreCase("set-cookie")) {
                String newVal = removeGivenCookieFromSetCookieHeader(e.getValue(), "JSESSIONID");
                e.setValue(newVal);                
            }
        }
    }
    
    private String removeGivenCookieFromSetCookieHeader(String setCookieHeaderValue, String cookieToRemove) {
        String result = null;
        
        int st = setCookieHeaderValue.indexOf(cookieToRemove);
        if(st >= 0) {
            List<String> cookiesToKeep = new LinkedList<String>();
            String[] cookiesStr = setCookieHeaderValue.split(",");
            for(String c : cookiesStr) {
                if(c.indexOf(cookieToRemove) < 0) {
                    cookiesToKeep.add(c);
                }
            }
            result = StringUtils.join(cookiesToKeep, ",");
        } 
        else{
            result = setCookieHeaderValue;
        }
        return result;
    }
    
    /**
     * Copies the HTTP basic auth credentials from the request header into the service context.
     */
    private static ServiceContext appendHttpBasicAuthInfo(ServiceContext svcContext, ServiceRequestObject svcReqObj) {
        // The header parameter is cast directly to MorphDynaBean, so a non-null value of another
        // type raises a ClassCastException, which invokeService reports as a failed invocation.
        MorphDynaBean httpAuth = (MorphDynaBean)svcReqObj.getHeaderParameter("httpBasicAuth");
        if (httpAuth != null) {
            // User and password are read from the bean properties user and password; an absent
            // header leaves the context's basic auth settings untouched.
            svcContext.setHttpBasicAuthUser((String)httpAuth.get("user"));
            svcContext.setHttpBasicPassword((String)httpAuth.get("password"));
            svcContext.setRequiresHttpBasicAuth(true);
        }
        
        return svcContext;
    }
    
    /**
     * Copies the NTLM credentials from the request header into the service context.
     */
    private static ServiceContext appendNTLMAuthInfo(ServiceContext svcContext, ServiceRequestObject svcReqObj) {
        MorphDynaBean ntlmAuth = (MorphDynaBean)svcReqObj.getHeaderParameter("ntlmAuth");
        
        if (ntlmAuth != null) {
            
            // Follows the same pattern as basic auth, with a domain as a third property; the NTLM
            // flag is set before the credentials are copied.
            svcContext.setRequiresNTLMAuth(true);
            svcContext.setNTLMAuthUser((String)ntlmAuth.get("user"));
            svcContext.setNTLMAuthPassword((String)ntlmAuth.get("password"));
            svcContext.setNTLMAuthDomain((String)ntlmAuth.get("domain"));
            
        }
        return svcContext;
    }
    
    /**
     * This method creates the Service Context object for the given service and operation.
     * @param service
     * @param operationId
     * @return the service context with its return data format set
     */
    private ServiceContext createServiceContext(Service service, UID operationId) {
        
        // A fresh context is created for each call, so settings from one invocation never carry
        // over to the next.
        ServiceContext svcContext = new ServiceContext();
        
        // Set the ReturnDataFormat based on the service type and, for WSDL services, the invocation style
        if (service.getServiceType().equals("WSDL")) {
            SoapOperationBinding soapOp;
            SoapServiceBinding soapSvcBind = (SoapServiceBinding)service.getServiceBinding();
            soapOp = soapSvcBind.getOperationBinding(operationId);

            // For WSDL, the service-wide invocation style and the operation's own style are both
            // consulted; either one being document or rpc sets format 1. If neither matches, the
            // format is left at the context's default.
            if(soapSvcBind.getInvocationStyle().equalsIgnoreCase("document") || soapOp.getStyle().equalsIgnoreCase("document")) {
                svcContext.setReturnDataFormat(1);
                
            } else if(soapSvcBind.getInvocationStyle().equalsIgnoreCase("rpc") || soapOp.getStyle().equalsIgnoreCase("rpc")) {
                svcContext.setReturnDataFormat(1);
            }
            
        } else if(service.getServiceType().equals("REST")) {
            svcContext.setReturnDataFormat(1);
        } else if (service.getServiceType().equals("RSS") || service.getServiceType().equals("ATOM") ||
                service.getServiceType().equals("SPREADSHEET")) {
            svcContext.setReturnDataFormat(1);
        } else {
            // Every other type, such as POJO, DATABASE or MASHUP, gets format 2.
            svcContext.setReturnDataFormat(2);
        }

        return svcContext;
    }
    
    /**
     * This method creates the request payload needed for invoking the service,
     * using the payload builder registered for the service type.
     * 
     * @param service
     * @param servReqObj
     * @return the request payload
     * @throws PayloadConstructionFailedException
     */
    private static RequestPayload getRequestPayload(Service service, ServiceRequestObject servReqObj)
                    throws PayloadConstructionFailedException {
        
        // Starts from an empty payload, which is what the adapter receives when no builder is
        // registered for the type and subtype.
        RequestPayload reqPayload = new RequestPayload();
        
        // For WSDL services the builder key is the style, such as document, rather than WSDL
        // itself; the service subtype is passed alongside it.
        PayloadBuilder builder = PayloadBuilderFactory.getBuilder(
                determineServiceType(service, servReqObj), service.getServiceSubType());
        
        if(builder != null) {
            reqPayload = builder.build(servReqObj);
        }
         
        return reqPayload;
    }

    /**
     * This method determines the service style. This check has to be made for WSDL service 
     * because the service_type doesn't directly indicate if this is document or RPC style 
     * invocation. 
     * @param service
     * @param servReqObj
     * @return the service type, or the invocation style for WSDL services
     */
    private static String determineServiceType(Service service, ServiceRequestObject servReqObj) {
        String serviceType = service.getServiceType();
        // Non-WSDL types, and a null type, are returned unchanged.
        if(serviceType != null && serviceType.equals("WSDL")) {
            serviceType = ((SoapServiceBinding)service.getServiceBinding()).getInvocationStyle();
            // An empty service-wide style falls back to the style of the requested operation,
            // looked up by the request's operation id, for example rpc.
            if(serviceType.length() == 0) {
                SoapServiceBinding sb = (SoapServiceBinding)service.getServiceBinding();
                SoapOperationBinding op = sb.getOperationBinding(UID.valueOf(servReqObj.getOid()));
                serviceType = op.getStyle();
            }
        }
     
        return serviceType;
    }
    
    public ServiceProviderAdapter getPojoServiceInvoker() {
        return pojoServiceInvoker;
    }

    public void setPojoServiceInvoker(ServiceProviderAdapter serviceInvoker) {
        this.pojoServiceInvoker = serviceInvoker;
    }

    public ServiceProviderAdapter getDaoServiceInvoker() {
        return daoServiceInvoker;
    }

    public void setDaoServiceInvoker(ServiceProviderAdapter serviceInvoker) {
        this.daoServiceInvoker = serviceInvoker;
    }

    public ServiceProviderAdapter getSdoServiceInvoker() {
        return sdoServiceInvoker;
    }

    public void setSdoServiceInvoker(ServiceProviderAdapter serviceInvoker) {
        this.sdoServiceInvoker = serviceInvoker;
    }

    public ServiceProviderAdapter getSoapServiceInvoker() {
        return soapServiceInvoker;
    }

    public void setSoapServiceInvoker(ServiceProviderAdapter serviceInvoker) {
        this.soapServiceInvoker = serviceInvoker;
    }

    public ServiceProviderAdapter getRestServiceInvoker() {
        return restServiceInvoker;
    }

    public void setRestServiceInvoker(ServiceProviderAdapter serviceInvoker) {
        this.restServiceInvoker = serviceInvoker;
    }

    /**
     * @param serviceInvoker the synd ServiceInvoker to set.
     */
    public void setSyndServiceInvoker(ServiceProviderAdapter serviceInvoker) {
        this.syndServiceInvoker = serviceInvoker;
    }

    public ServiceProviderAdapter getSyndServiceInvoker() {
        return syndServiceInvoker;
    }
    
    public ServiceProviderAdapter getMashupServiceInvoker() {
        return mashupServiceInvoker;
    }

    public void setMashupServiceInvoker(ServiceProviderAdapter mashupServiceInvoker) {
        this.mashupServiceInvoker = mashupServiceInvoker;
    }
    
    public ServiceProviderAdapter getExcelServiceInvoker() {
        return excelServiceInvoker;
    }

    public void setExcelServiceInvoker(ServiceProviderAdapter excelServiceInvoker) {
        this.excelServiceInvoker = excelServiceInvoker;
    }
    
    public void setDbMashupServiceInvoker(ServiceProviderAdapter dbMashupServiceInvoker) {
        this.dbMashupServiceInvoker = dbMashupServiceInvoker;
    }

    private ServiceProviderAdapter getServiceProviderAdapter(String serviceType, String serviceSubType)
                    throws ServiceInvocationException {
        ServiceProviderAdapter svcAdapter = null;

        // Checked in order: the DATABASE case with subtype MASHUP must come before plain DATABASE,
        // which would otherwise catch it. The subtype comparison is written so a null subtype
        // simply fails to match.
        if (serviceType.equals("POJO")) {
            svcAdapter = pojoServiceInvoker;
        } else if(serviceType.equals("DATABASE") && "MASHUP".equals(serviceSubType)) {
            svcAdapter = dbMashupServiceInvoker;
        } else if (serviceType.equals("DATABASE")) {
            svcAdapter = daoServiceInvoker;
        } else if (serviceType.equals("MASHUP")) {
            svcAdapter = mashupServiceInvoker;
        } else if (serviceType.equals("SDO")) {
            svcAdapter = sdoServiceInvoker;
        } else if (serviceType.equals("WSDL")) {
            svcAdapter = soapServiceInvoker;
        } else if (serviceType.equals("XML")) {
            // Read through the getter, which returns the xmlServiceInvoker field as set.
            svcAdapter = getXmlServiceInvoker();
        }  else if (serviceType.equals("REST")) {
            svcAdapter = restServiceInvoker;
        } else if (serviceType.equals("ATOM") || serviceType.equals("RSS")) {
            svcAdapter = syndServiceInvoker;
        } else if (serviceType.equals("SPREADSHEET")){
            svcAdapter = excelServiceInvoker;
        } else if (serviceType.equals("SHAREPOINT")){
            svcAdapter = mashupServiceInvoker;
        } else {
            throw new ServiceInvocationException("Unsupported Service Type: " + serviceType);
        }
        return svcAdapter;
    }

    /**
     * @param managementService The managementService to set.
     */
    public void setManagementService(ManagementService managementService) {
        // Must be called before invokeService resolves statistics, since getServiceStats
        // dereferences this field.
        this.managementService = managementService;
    }

    /**
     * @param serviceType
     * @return the statistics collected for the given service type
     */
    public ServiceAdapterStats getServiceStats(String serviceType) {
        // Delegates to the management service with the raw service type string, such as WSDL or
        // REST.
        return this.managementService.getAllStatsForServiceType(serviceType);
    }

    /**
     * @return Returns the xmlServiceInvoker.
     */
    public ServiceProviderAdapter getXmlServiceInvoker() {
        return xmlServiceInvoker;
    }

    /**
     * @param xmlServiceInvoker The xmlServiceInvoker to set.
     */
    public void setXmlServiceInvoker(ServiceProviderAdapter xmlServiceInvoker) {
        this.xmlServiceInvoker = xmlServiceInvoker;
    }
    
}
