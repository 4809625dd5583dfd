package com.velnoza.jbp.common.config;

import java.util.Map;
import java.util.Properties;

/**
 * The Configuration Service Interface allows callers to get and set configuration
 * parameters as well as retrieve properties. 
 * 
 */
public interface ConfigService {

    /**
     * Returns the system settings
     */
    public Properties getSystemSettings();
    
    /**
     * Every settings group below follows one pattern: the getter returns Properties, while the
     * setter takes a raw Map and rejects bad input only through InvalidConfigException.
     */
    public Properties getEnvironmentSettings();
    
    public Properties getSSOSettings();
    
    /**
     * Callers must handle InvalidConfigException on every group setter; no other checked exception
     * is part of this contract.
     */
    public void setSSOSettings(Map ssoSettings) throws InvalidConfigException;
    
    public Properties getHttpProxySettings();
    
    public void setHttpProxySettings(Map pProxySettings) throws InvalidConfigException;
    
    /**
     * Returns settings for the Keycard Manager Snapshot feature.
     * 
     * @return Properties object containing the config settings
     */
    public Properties getSnapshotSettings();
    
    /**
     * Sets configuration parameters for the Keycard Manager Snapshot feature.
     * 
     * @param snapshotSettings object representing the config properties to set.
     * @throws InvalidConfigException
     */
    public void setSnapshotSettings(Map snapshotSettings) throws InvalidConfigException;    
    /**
     * @return Cache Properties 
     */
    public Properties getCacheSettings();
    /**
     * This is the counterpart of getCacheSettings above; the Map carries the cache group.
     */
    public void setCacheSettings(Map thumbnailSettings) throws InvalidConfigException;
    
    /**
     * Returns syndication response properties
     * @return
     */
    public Properties getSyndicationResponseSettings();
    public void setSyndicationResponseSettings(Map props) throws InvalidConfigException;
    /**
     * Returns Mashup Server specific properties
     * @return
     */
    public Properties getMashupServerSettings();
    public void setMashupServerSettings(Map props) throws InvalidConfigException;
    /**
     * The syndication type is a single String, not a settings group, so it has its own getter and
     * setter pair.
     */
    public String getSyndicationType();
    public void setSyndicationType(String type) throws InvalidConfigException;
    
    /**
     * Returns security properties
     * @return
     */
    public Properties getSecuritySettings();
    public void setSecuritySettings(Map props) throws InvalidConfigException;
    
    /**
     * Returns Mashup Engine specific properties
     * @return
     */
    public Properties getMashupEngineSettings();
    public void setMashupEngineSettings(Map props) throws InvalidConfigException;
    
    /**
     * Returns logging properties
     * @return
     */
    public Properties getLoggingSettings();
    public void setLoggingSettings(Map props) throws InvalidConfigException;

    /**
     * Returns the User Database configuration settings 
     * 
     * @return
     */
    public Properties getUserDBSettings();
    
    /**
     * Sets the User Database configuration settings
     * 
     * @param configSettings
     * @throws InvalidConfigException
     */
    public void setUserDBSettings(Map configSettings) throws InvalidConfigException;

    /**
     * Returns the Repository Database configuration settings
     * 
     * @return
     */
    public Properties getRepositoryDBSettings();
    
    /**
     * Sets the Repository Database configuration settings
     * 
     * @param props
     * @throws InvalidConfigException
     */
    public void setRepositoryDBSettings(Map props) throws InvalidConfigException;
    
    /**
     * Returns the User LDAP configuration settings
     * 
     * @return
     */
    public Properties getUserLDAPSettings();
    
    /**
     * Sets the User LDAP configuration settings
     * 
     * @param props
     * @throws InvalidConfigException
     */
    public void setUserLDAPSettings(Map props) throws InvalidConfigException;

    /**
     * Returns the hostname of the mashup server.
     *  
     * @return
     */
    public String getMashupServerHost();
    
    /**
     * Sets the hostname of the mashup server.
     * 
     * @param pServerHost
     * @throws InvalidConfigException
     */
    public void setMashupServerHost(String pServerHost) throws InvalidConfigException;
    
    /**
     * Returns the mashup server port.
     * @return
     */
    public int getMashupServerPort();
    
    /**
     * Sets the mashup server port.
     * @param port
     * @throws InvalidConfigException
     */
    public void setMashupServerPort(int port) throws InvalidConfigException; 

    
    /**
     * Returns the Mashlet configuration settings
     * 
     * @return
     */
    public Properties getMashletSettings();
    
    /**
     * Sets the Mashlet configuration settings
     * 
     * @param props
     * @throws InvalidConfigException
     */
    public void setMashletSettings(Map props) throws InvalidConfigException;
        
    /**
     * Sets the mail server configuration settings
     * @param props
     * @throws InvalidConfigException
     */
    public void setMailServerSettings(Map props) throws InvalidConfigException;
    /**
     * Retrieves the mail server configuration settings
     * @return
     */
    public Properties getMailServerSettings();

    public void setEventConnectorSettings(Map props) throws InvalidConfigException;
    public Properties getEventConnectorSettings();
    
    public Properties getHelpSettings();
    public void setHelpSettings(Map props) throws InvalidConfigException;

    public Properties getSnapshotDBSettings();
    public void setSnapshotDBSettings(Map props) throws InvalidConfigException;

    public Properties getDBServiceGeneratorSettings(); 
    public void setDBServiceGeneratorSettings(Map props) throws InvalidConfigException;


    public Properties getCertificateSettings(); 
    public void setCertificateSettings(Map props) throws InvalidConfigException;
    public Properties getAuditLogSettings(); 
    public void setAuditLogSettings(Map props) throws InvalidConfigException;
    
    /**
     * These audit log calls declare no checked exception, so an invalid action name cannot be
     * reported through InvalidConfigException.
     */
    public boolean isAuditLogOnForAction(String action);
    
    public boolean isAuditLogOn();
    
    /**
     * Each call changes the excluded actions one name at a time, separately from replacing the
     * whole group with setAuditLogSettings.
     */
    public void removeAuditLogExcludedAction(String action);
    
    public void addAuditLogExcludedAction(String action);
    
    public Properties getMailNotificationSettings(); 
    public void setMailNotificationSettings(Map props) throws InvalidConfigException;

    public Properties getNTLMSettings(); 
    public void setNTLMSettings(Map props) throws InvalidConfigException;
    
    /**
     * This is raw string access keyed by table. Unlike the typed setters, setConfig declares no
     * InvalidConfigException.
     */
    public String getConfig(String table);
    
    public void setConfig(String table, String value);

}
