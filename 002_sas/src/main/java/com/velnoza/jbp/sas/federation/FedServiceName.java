package com.velnoza.jbp.sas.federation;

import com.velnoza.jbp.common.exception.JBPRuntimeException;

/**
 * Encapsulates the federated service name. That name is represented in the following format: [ProviderName]|[sid]<br>
 * This class encapsulates, parses and formats that service name.
 * 
 */
public class FedServiceName
{
        
    /**
     * The first delimiter splits the name, so the sid may itself contain it: "A|b|c" gives
     * provider "A" and sid "b|c". A null name throws NullPointerException.
     */
    public static final String DELIMITER = "|";
    
    private String providerName;
    
    private String sid;
    
    /**
     * Constructs the FedServiceName object from a full service name.<br>
     * That name is represented in the following format: [ProviderName]|[sid]<br>
     * This static factory method parses the full service name and constructs the FedServiceName object.
     * 
     * @param fedServiceName
     *            the full name of the federated service.
     *            
     * @return an instance of this class initialized with the ProviderName and the service's sid.
     */
    public static FedServiceName valueOf(String fedServiceName)
    {
        
        int indexOfDelimiter = fedServiceName.indexOf(DELIMITER);
        
        
        // An index of -1 means there is no delimiter and 0 means an empty provider name; both are
        // rejected. An empty sid, as in "A|", is accepted.
        if (indexOfDelimiter <= 0)
        {
            throw new JBPRuntimeException(fedServiceName
                + " is not valid format for Chained service name. Expected providerName" + DELIMITER + "serviceName");
            
        }
        String sId = fedServiceName.substring(indexOfDelimiter + 1);
        String pName = fedServiceName.substring(0, indexOfDelimiter);
        return new FedServiceName(pName, sId);
    }
    
    /**
     * Tells whether the name contains the delimiter after a non-empty provider name.
     */
    public static boolean isFedServiceName(String fedServiceName)
    {
        int indexOfDelimiter = fedServiceName.indexOf(DELIMITER);
        // This is the same test as valueOf, so a true result means valueOf will not throw.
        return (indexOfDelimiter > 0);
    }
    
    /**
     * Constructs the FedServiceName object from a specified providerName and a service id (sid).
     * 
     * @param providerName the name of the provider (ESD).
     *                                         
     * @param serviceId the sid of the service
     */
    public FedServiceName(String providerName, String serviceId)
    {
        this.providerName = providerName;
        this.sid = serviceId;
    }
    
    public String getProviderName()
    {
        return providerName;
    }
    
    public String getSid()
    {
        return sid;
    }
    
    @Override
    public String toString()
    {
        // The constructor checks nothing, so this parses back to the same pair only when the
        // provider name is non-empty and has no delimiter.
        return providerName + DELIMITER + sid;
    }
}
