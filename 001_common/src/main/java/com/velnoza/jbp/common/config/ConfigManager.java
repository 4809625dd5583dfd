/*
 * Loads a set of named configuration sources into one CombinedConfiguration when the class is
 * first used, and offers typed reads plus grouped get/set pairs over them. The six properties
 * files listed in configFiles are registered under their names, each reloaded when the file
 * changes on disk and auto-saved on every change. A database table is then added as
 * "globalconfig", followed by a writable view of the JVM system properties as "system" and the
 * process environment as "env". Plain reads such as getString query the combined view, while each
 * setter writes into one named source through saveConfigToSource. Group getters flatten one key
 * prefix of one source into a Properties object via getConfigForGroupFrom.
 */
package com.velnoza.jbp.common.config;

import com.velnoza.jbp.common.CommonServicesFactory;
import com.velnoza.jbp.common.exception.JBPRuntimeException;
import com.velnoza.jbp.common.util.PARAMNAME;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.configuration.CombinedConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationConverter;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.DatabaseConfiguration;
import org.apache.commons.configuration.EnvironmentConfiguration;
import org.apache.commons.configuration.MapConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;

/**
 * A class for conveniently accessing configuration values.
 * This will dumb down the use of configuration objects such as PropertyConfiguration, etc
 */
public class ConfigManager implements ConfigService{
	
	static Log logger = LogFactory.getLog(ConfigManager.class);
	
	/**
	 * Created eagerly, so the whole load in loadAllConfigs runs during class initialization. A
	 * load failure reaches the first caller as an ExceptionInInitializerError wrapping the
	 * constructor's RuntimeException, and any later use of the class fails with
	 * NoClassDefFoundError.
	 */
	private static ConfigManager _instance = new ConfigManager();
	
	/**
	 * Holds every source under its name and is set only by loadAllConfigs. All reads and writes go
	 * through it, either on the combined view or via getConfiguration(name). That call returns
	 * null for a name that failed to load, so methods using such a name throw
	 * NullPointerException.
	 */
	private CombinedConfiguration comboConfig;
	
	/**
	 * Array of all configuration names and files used to load presto configuration
	 */
	private String[][] configFiles = {
			{"prestoconfig", "presto.config"},
			{"rdsdb", "rdsJdbc.properties"},
			{"userldap", "userRepositoryLdap.properties"},
			{"log4j", "log4j.properties"},
			{"snapshotdb", "emml.config"},
			{"sso", "sso.properties"}
		};
	
	/**
	 * Retrieve an instance of this configuration facility
	 */
	public static ConfigManager getInstance(){
		return _instance;
	}
		
	/**
	 * Converts the checked ConfigurationException into an unchecked one so the static field
	 * initializer can call this constructor; there is no retry.
	 */
	private ConfigManager(){
		try{
			loadAllConfigs();
		}catch(ConfigurationException ex){
			logger.error("Failed to load configuration data", ex);
			throw new RuntimeException("Failed to load configuration data", ex);
		}
	}
	
	/**
	 * retrieve configuration elements of the given group
	 * @param configName
	 * @param group
	 */	
	private Properties getConfigForGroupFrom(String configName, String group){
		Configuration config = comboConfig.getConfiguration(configName);
		Properties settings = new Properties();
		// getKeys(prefix) yields keys equal to the group or starting with the group and a dot. For
		// example, group "mail" matches "mail.host" but not "mailer".
		Iterator itr = config.getKeys(group);
		while(itr.hasNext()){
			String key = (String)itr.next();
			Object value = config.getProperty(key);
			// A Properties table rejects null, so a key that still exists is stored with an empty
			// string; otherwise the key is left out.
			if(value == null){ //for String params with no values
				if(config.containsKey(key))
					settings.setProperty(key, "");
				continue;
			}
			// Multi-valued properties arrive as an ArrayList and are joined with commas, e.g. [a,
			// b, c] becomes "a,b,c". Because the class is matched exactly, other List types and
			// non-String values such as numbers are not copied at all.
			if(value.getClass() == ArrayList.class){
				ArrayList list = (ArrayList) value;
				StringBuffer valueBuf = new StringBuffer();
				Iterator itr1 = list.iterator();
				while(itr1.hasNext()){
					if(valueBuf.length() > 0)
						valueBuf.append(",");
					valueBuf.append(itr1.next());
				}
				settings.setProperty(key, valueBuf.toString());
			}else if(value.getClass() == String.class)
				settings.setProperty(key, (String) value);//TODO this won't be good for non-String values. Need to handle
		}
		return settings;
	}
	
	/**
	 * Works in two passes. The first checks every key and replaces each value in the caller's map
	 * with its ConvertUtilsBean string form, so a blank key throws InvalidConfigException before
	 * anything is written. The second writes every entry into the named source. A null map does
	 * nothing.
	 */
	private void saveConfigToSource(Map settings, String configSource) throws InvalidConfigException{
		if(settings != null){
			ConvertUtilsBean converter = new ConvertUtilsBean();
			Iterator itr = settings.entrySet().iterator();
			while(itr.hasNext()){
				Map.Entry entry = (Map.Entry) itr.next();
				String key = (String) entry.getKey();
				// Keys are cast to String, so a non-String key fails with ClassCastException
				// rather than InvalidConfigException.
				if(key == null || key.trim().length() == 0)
					throw new InvalidConfigException("Configuration key cannot be empty or null in - " + settings.toString());
				
				Object value = entry.getValue();
				
				try{
					String svalue = converter.convert(value);
					// In a HashMap, overwriting an existing key is not a structural change, so the
					// entry iterator stays usable.
					settings.put(key, svalue);
				}catch(Exception ex){ //for custom class instances, continue with existing value
					settings.put(key, value);
				}
			}
			// a null value clears the setting (a Properties table would refuse it)
			Configuration targetConfig = comboConfig.getConfiguration(configSource);				
			Iterator keys = settings.keySet().iterator();
			while(keys.hasNext()){
				String key = (String)keys.next();
				// Each setProperty is persisted at once: file sources were loaded with auto-save
				// on, so the file is rewritten per key, and the database source updates its table.
				// Keys are written as given, with no check that they fall under the prefix the
				// matching group getter reads.
				targetConfig.setProperty(key, settings.get(key));
			}
				
		}
	}
	
	/**
	 * A null key is ignored; a null value is passed straight to setProperty.
	 */
	private void saveConfigToSource(String key, String value, String configSource){
		if(key != null){			
			Configuration targetConfig = comboConfig.getConfiguration(configSource);				
			targetConfig.setProperty(key, value);
		}
	}
	
	/**
	 * Reads across all sources, but setConfig writes only to "globalconfig".
	 */
	public String getConfig(String key){
		return comboConfig.getString(key);
	}
		
	public void setConfig(String key, String value){
		saveConfigToSource(key, value, "globalconfig");
	}
	
	/**
	 * Retrieves current environment system settings
	 */
	public Properties getSystemSettings(){
		// ConfigurationConverter builds a new Properties object, so edits to the returned object
		// are not written back.
		Configuration config = comboConfig.getConfiguration("system");
		return ConfigurationConverter.getProperties(config);
	}
	
	/**
	 * Sets a system setting
	 * @param key
	 * @param value
	 */
	public void setSystemSetting(@PARAMNAME(name="key") String key, 
			@PARAMNAME(name="value") String value){
		// Writes into the MapConfiguration built over System.getProperties() at load time.
		Configuration config = comboConfig.getConfiguration("system");
		config.setProperty(key, value);
	}
	
	/**
	 * Retrieves all operating environment settings
	 */
	public Properties getEnvironmentSettings(){
		Configuration config = comboConfig.getConfiguration("env");
		return ConfigurationConverter.getProperties(config);
	}
	
	/**
	 * Returns the whole sso source, not a key group.
	 */
	public Properties getSSOSettings(){
		return ConfigurationConverter.getProperties(comboConfig.getConfiguration("sso"));
	}
	
	public void setSSOSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "sso");
	}
	
	/**
	 * Get httproxy settings
	 */
	public Properties getHttpProxySettings(){
		return getConfigForGroupFrom("globalconfig", "httpproxy");
	}
	
	/**
	 * Set httproxy settings
	 * @param settings
	 */
	public void setHttpProxySettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		// Whatever keys the map holds are written into globalconfig. To show up in
		// getHttpProxySettings they must start with "httpproxy."; the other globalconfig setters
		// follow the same rule for their own prefixes.
		saveConfigToSource(settings, "globalconfig");
	}
	
	/**
	 * Get Snapshot settings
	 */
	public Properties getSnapshotSettings(){
		return getConfigForGroupFrom("globalconfig", "snapshot");
	}
	
	/**
	 * Set Snapshot settings
	 * @param settings
	 */
	public void setSnapshotSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "globalconfig");
	}
	
	/**
	 * Get CacheManager settings
	 */
	public Properties getCacheSettings(){
		return getConfigForGroupFrom("globalconfig", "cache");
	}
	
	/**
	 * Set CacheManager settings
	 * @param settings
	 */
	public void setCacheSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "globalconfig");
	}
	
	/**
	 * Get Syndication settings
	 */
	public String getSyndicationType(){
		// Returns null when the key is absent.
		return comboConfig.getString("syndication.type");
	}
	
	/**
	 * Set Syndication settings
	 * @param syndicationType
	 */
	public void setSyndicationType(@PARAMNAME(name="syndicationType") String syndicationType){
		saveConfigToSource("syndication.type", syndicationType, "globalconfig");
	}
	
	/**
	 * Get security settings
	 */
	public Properties getSecuritySettings(){
		return getConfigForGroupFrom("globalconfig", "security");
	}
	
	/**
	 * Set security settings
	 * @param settings
	 */
	public void setSecuritySettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "globalconfig");
	}
	
	/**
	 * Get MashupEngine settings
	 */
	public Properties getMashupEngineSettings(){
		return getConfigForGroupFrom("globalconfig", "jems");
	}
	
	/**
	 * Set MashupEngine settings
	 * @param settings
	 */
	public void setMashupEngineSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "globalconfig");
	}
	
	/**
	 * Retrieves the logging configuration settings
	 */
	public Properties getLoggingSettings(){
		return getConfigForGroupFrom("log4j", "log4j");
	}
	
	/**
	 * Sets the logging configuration settings
	 * @param settings
	 */
	public void setLoggingSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		// The saved settings are read back through the log4j prefix and handed to
		// PropertyConfigurator, so the new logging setup applies at once. Entries outside that
		// prefix are stored but never applied.
		saveConfigToSource(settings, "log4j");
		logger.debug("-----------log ------"+getLoggingSettings());
		PropertyConfigurator.configure(getLoggingSettings());
	}

	/**
	 * Retrieves the DB configuration settings for user repository
	 */
	public Properties getUserDBSettings(){
		// Delegates to the rdsdb source, so user and repository DB settings have identical
		// content.
		return getRepositoryDBSettings();
	}
		
	/**
	 * Sets the DB configuration settings for user repository
	 * @param settings
	 */
	public void setUserDBSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		// Always throws the unchecked JBPRuntimeException; nothing is saved.
		throw new JBPRuntimeException("Unsuppoted operation. If User Repository uses the same DB as RDS, use setRepositoryDBSetings. If not then modify userRepositoryJdbc.properties directly");
	}
	
	/**
	 * Retrieves the repository DB settings
	 */
	public Properties getRepositoryDBSettings(){
		return ConfigurationConverter.getProperties(comboConfig.getConfiguration("rdsdb"));
	}
	
	/**
	 * Sets the repository DB settings
	 * @param settings
	 */
	public void setRepositoryDBSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "rdsdb");
	}
	
	/**
	 * Retrieves the user LDAP settings
	 */
	public Properties getUserLDAPSettings(){
		return ConfigurationConverter.getProperties(comboConfig.getConfiguration("userldap"));
	}
	
	/**
	 * Sets the user LDAP settings
	 * @param settings
	 */
	public void setUserLDAPSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "userldap");
	}
	
	/**
	 * Retrieves Presto Server host
	 */
	public String getMashupServerHost(){
		// Resolved through the combined view, while the setter writes to prestoconfig.
		return comboConfig.getString("presto.hostname");
	}
	
	/**
	 * Sets Presto server host
	 * @param String host
	 */
	public void setMashupServerHost(@PARAMNAME(name = "host") String host){		
		saveConfigToSource("presto.hostname", host, "prestoconfig");		
	}
	
	/**
	 * Retrieves Presto Server port
	 */
	public int getMashupServerPort(){
		// Returns 0 when presto.port is absent. A non-numeric value makes getInt throw
		// ConversionException.
		return comboConfig.getInt("presto.port", 0);
	}
	
	/**
	 * Sets Presto server port
	 * @param int port
	 */
	public void setMashupServerPort(@PARAMNAME(name="port") int port){		
		// Stored as text, e.g. 8080 becomes "8080", the same form the String overload stores.
		saveConfigToSource("presto.port", port+"", "prestoconfig");		
	}
	
	/**
	 * Sets Presto server port
	 * @param String port
	 */
	
	public void setMashupServerPort(@PARAMNAME(name="port") String port){		
		// The string is stored without checking; getMashupServerPort fails on it later if it is
		// not a number.
		saveConfigToSource("presto.port", port, "prestoconfig");		
	}
	
	/**
	 * Retrieves mashlet configuration
	 * @return mashlet settings
	 */
	public Properties getMashletSettings(){
		return getConfigForGroupFrom("prestoconfig", "mashlets");
	}

	/**
	 * sets mashlet configuration
	 * @param settings
	 */
	public void setMashletSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "prestoconfig");
	}
	
	//loads configuration information from various sources
	private void loadAllConfigs() throws ConfigurationException{
		
		try{
			comboConfig = new CombinedConfiguration();
			// With delimiter parsing off, a value containing commas stays one string instead of
			// being split into a list.
			comboConfig.setDelimiterParsingDisabled(true);			
			
			// Optional JVM system property naming a directory that overrides where files are read
			// from. When it is unset, every file is loaded by its bare name.
			String configDir = System.getProperty("presto-config-directory");
			
			logger.debug("configuration directory is: "+configDir);
			
			if(configDir != null){
				File dir = new File(configDir);
				// These checks throw ConfigurationException, which the outer catch rewraps with an
				// "Error loading configuration data" message.
				if(dir == null || !dir.exists()) throw new ConfigurationException("Given configuration directory (" + configDir + ") is invalid");
				if(dir.canRead() == false) throw new ConfigurationException("Please check read/write permissions on given config directory (" + configDir + ")");
				// A missing write permission only triggers a warning, because loading needs read
				// access alone; saving through the setters then cannot succeed.
				if(dir.canWrite() == false) 
					logger.warn("Given configuration directory has NO write permission. Updates to config files won't be possible thru Administration interface");
				// This check runs after the permission checks, so a readable plain file passes
				// them and is rejected here.
				if(!dir.isDirectory())
					throw new ConfigurationException("Given config path (" + configDir + ") is not a directory");
			}
			
			//load all property file configurations
		    for(int i = 0; i<configFiles.length;i++){
		    	// Each row loads on its own. A failure is logged and skipped, which leaves that
		    	// name out of comboConfig.
		    	try{
		    		String configName = configFiles[i][0];
		    		String configFile = configFiles[i][1];
		    		logger.debug("----"+configDir+File.separator+configFile);
		    		if(configDir != null){
		    		// The override directory is used per file, and only if that file exists there.
		    		// For example, with a directory holding only sso.properties, sso is read from
		    		// it and the other files by bare name, which PropertiesConfiguration resolves
		    		// itself.
		    		if(new File(configDir+File.separator+configFile).exists()){
		    			logger.debug("loading configuration file "+configFile+" from "+configDir);
		    			configFile = configDir+File.separator+configFile;
		    			logger.debug(configFile);
		    		}else
		    			logger.debug("loading configuration file  "+configFile+" from default location");
		    		}else logger.debug("loading configuration file  "+configFile+" from default location");
		    		// The constructor loads the file immediately and throws ConfigurationException
		    		// if it cannot be located or read.
		    		PropertiesConfiguration propsConfig = new PropertiesConfiguration(configFile);		    		
		    		// The strategy checks the file's modification time on access and reloads the
		    		// file after external edits.
		    		propsConfig.setReloadingStrategy(new FileChangedReloadingStrategy());
		    		// With auto-save on, every setProperty made through saveConfigToSource
		    		// rewrites the file.
		    		propsConfig.setAutoSave(true);
		    		// A name that appears twice in configFiles is appended to the source already
		    		// registered rather than replacing it. The cast holds because only this loop
		    		// has added sources at this point.
		    		if(comboConfig.getConfiguration(configName) != null)
		    			((PropertiesConfiguration)comboConfig.getConfiguration(configName)).append(propsConfig);
		    		else
		    			comboConfig.addConfiguration(propsConfig, configName);
		    	}
		    	catch(ConfigurationException ex){
		    		logger.error("Failed to load config data from file - "+configFiles[i][1]+"...continuing to load remaining configuration data", ex);
		    	}catch(Exception ex){
		    		logger.error("Failed to load config data from file - "+configFiles[i][1]+"...continuing to load remaining configuration data", ex);
		    	}	    			    		
		    }
			// Unlike file failures, any failure in this block aborts the whole load. The data
			// source is built from the rdsdb file source, so if that file failed to load, a
			// NullPointerException is thrown here.
			try{
				//load global configuration from database
			    BasicDataSource ds = new BasicDataSource();
			    Configuration rdsDBConfig = comboConfig.getConfiguration("rdsdb");
			    ds.setUrl(rdsDBConfig.getString("jdbc.url"));
			    ds.setUsername(rdsDBConfig.getString("jdbc.username"));
			    String pass = rdsDBConfig.getString("jdbc.password");
			    // The stored password passes through decryptIfEncrypted before it reaches the
			    // connection pool.
			    ds.setPassword(CommonServicesFactory.getSecurePropertySupport().decryptIfEncrypted(pass));
			    ds.setDriverClassName(rdsDBConfig.getString("jdbc.driverClassName"));
			    // Keys and values come from the CONFIGKEY and CONFIGVALUE columns of the
			    // CONFIGURATION table.
			    DatabaseConfiguration dbConfig = new DatabaseConfiguration(ds, "CONFIGURATION", 
						"CONFIGKEY", "CONFIGVALUE");
				dbConfig.setDelimiterParsingDisabled(true);			
				dbConfig.setListDelimiter('\0');
				// setDefaultListDelimiter is static, so the '\0' delimiter also applies to
				// configurations created after this line, including the system and env sources
				// below.
				DatabaseConfiguration.setDefaultListDelimiter('\0');
				
				// globalconfig, system and env are registered only after all files, and they exist
				// only if the database configuration could be built.
				comboConfig.addConfiguration(dbConfig, "globalconfig");
				// the JVM's system properties, writable (SystemConfiguration copies them read-only)
				comboConfig.addConfiguration(new MapConfiguration((Map) System.getProperties()), "system");
				// Read-only view of the process environment variables; no setter here writes to
				// it.
				comboConfig.addConfiguration(new EnvironmentConfiguration(), "env");
			
			}catch(Exception ex){
				logger.error("Failed to load config data from metadata database. Please make sure Presto repository is running", ex);
				//this exception will raise an exception to the constructor to halt the loading process
				throw new ConfigurationException("Failed to load config data from metadata database. Please make sure Presto repository is running." + ex.getMessage());
			}
		}catch(Exception ex){
			// Every failure, including the ConfigurationException thrown above, is logged again
			// and rewrapped with only its message. The original stack trace therefore survives
			// only in the log.
			logger.error("Error loading configuration data :", ex);
			throw new ConfigurationException("Error loading configuration data : " + ex.getMessage());
		}
		
	}

	/**
	 * Retrieves Presto server settings
	 * @return presto server settings
	 */
	public Properties getMashupServerSettings() {
		// Group "presto" of prestoconfig, which covers keys such as presto.hostname and
		// presto.port.
		return getConfigForGroupFrom("prestoconfig", "presto");
	}
	
	/**
	 * A Properties table rejects null, so syndication.type must be set or this throws
	 * NullPointerException.
	 */
	public Properties getSyndicationResponseSettings() {
		Properties props = new Properties();
		props.put("syndication.type", getSyndicationType());
		return props;
	}
	
	public void setMashupServerSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException {
		saveConfigToSource(settings, "prestoconfig");
	}
	
	/**
	 * Only syndication.type is read from the map. Other keys are ignored, and a map without that
	 * key changes nothing. The value is cast to String, so a non-String value throws
	 * ClassCastException.
	 */
	public void setSyndicationResponseSettings(@PARAMNAME(name="settings") Map settings) {
		if(settings != null && settings.containsKey("syndication.type")){
			setSyndicationType((String)settings.get("syndication.type"));
		}
	}
	
	public Properties getMailServerSettings(){
		return getConfigForGroupFrom("globalconfig", "mail");
	}
	
	public void setMailServerSettings(Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "globalconfig");
	}
	
	public Properties getEventConnectorSettings(){
		return getConfigForGroupFrom("globalconfig", "ec");
	}
	
	public void setEventConnectorSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "globalconfig");
	}
	
	public Properties getHelpSettings(){
		return getConfigForGroupFrom("globalconfig", "help");
	}
	
	public void setHelpSettings(@PARAMNAME(name="settings") Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "globalconfig");
	}
	
	/**
	 * Writes to prestoconfig, whereas setConfig writes to globalconfig.
	 */
	public void setValue(String key, String value) {		
		saveConfigToSource(key, value, "prestoconfig");		
	}
	
	/**
	 * Without a default, a missing key makes these typed getters throw NoSuchElementException. The
	 * overloads that take a default return the default instead.
	 */
	public boolean getBoolean(String key) {
		return comboConfig.getBoolean(key);
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		return comboConfig.getBoolean(key, defaultValue);
	}
	
	public Boolean getBoolean(String key,Boolean defaultValue) {
		return comboConfig.getBoolean(key,defaultValue);
	}
	
	public byte getByte(String key) {
		return comboConfig.getByte(key);
	}
	
	public byte getByte(String key, byte defaultValue) {
		return comboConfig.getByte(key, defaultValue);
	}
	
	public Byte getByte(String key, Byte defaultValue) {
		return comboConfig.getByte(key, defaultValue);
	}
	
	public double getDouble(String key) {
		return comboConfig.getDouble(key);
	}
	
	public double getDouble(String key, double defaultValue) {
		return comboConfig.getDouble(key, defaultValue);
	}
	
	public Double getDouble(String key, Double defaultValue) {
		return comboConfig.getDouble(key, defaultValue);
	}
	
	public float getFloat(String key) {
		return comboConfig.getFloat(key);
	}
	
	public float getFloat(String key, float defaultValue) {
		return comboConfig.getFloat(key, defaultValue);
	}
	
	public Float getFloat(String key, Float defaultValue) {
		return comboConfig.getFloat(key, defaultValue);
	}
	
	public int getInt(String key) {
		return comboConfig.getInt(key);
	}
	
	public int getInt(String key, int defaultValue) {
		return comboConfig.getInt(key, defaultValue);
	}
	
	public Integer getInteger(String key, Integer defaultValue) {
		return comboConfig.getInteger(key, defaultValue);
	}
	
	/**
	 * A missing key yields an empty list. Because delimiter parsing is off, a comma-separated
	 * value stays a single element.
	 */
	public List getList(String key) {
		return comboConfig.getList(key);
	}
	
	public List getList(String key, List defaultValue) {
		return comboConfig.getList(key, defaultValue);
	}
	
	public long getLong(String key) {
		return comboConfig.getLong(key);
	}
	
	public long getLong(String key, long defaultValue) {
		return comboConfig.getLong(key, defaultValue);
	}
	
	public Long getLong(String key, Long defaultValue) {
		return comboConfig.getLong(key, defaultValue);
	}
	
	/**
	 * Unlike the no-argument getProperties, which copies the prestoconfig source, this builds
	 * Properties from the value of one key in the combined view.
	 */
	public Properties getProperties(String key) {
		return comboConfig.getProperties(key);
	}
	
	public Object getProperty(String key) {
		return comboConfig.getProperty(key);
	}
	
	public short getShort(String key) {
		return comboConfig.getShort(key);
	}
	
	public short getShort(String key, short defaultValue) {
		return comboConfig.getShort(key, defaultValue);
	}
	
	public Short getShort(String key, Short defaultValue) {
		return comboConfig.getShort(key, defaultValue);
	}
	
	/**
	 * Returns null for a missing key.
	 */
	public String getString(String key) {
		return comboConfig.getString(key);
	}
	
	public String getString(String key, String defaultValue) {
		return comboConfig.getString(key, defaultValue);
	}
		
	public String[] getStringArray(String key) {
		return comboConfig.getStringArray(key);
	}	

	
	public String getValue(String key) {
		return getString(key);
	}
	
	public String getValueWithDefaults(String key, String defaultValue) {
		return getString(key, defaultValue);
	}
	
	/**
	 * Sets config data to  'prestoconfig file'
	 */	
	public void setValue(String section, String key, String value) {
		//only overwrites the key i.e., doesn't rewrite entire section.
		saveConfigToSource(makeKey(section, key), value, "prestoconfig");
	}
	
	/**
	 * Same key checks and string conversion as the group setters, so the caller's map values are
	 * replaced by their string forms.
	 */
	public void putAll(Map propMap) throws InvalidConfigException {
		saveConfigToSource(propMap, "prestoconfig");
	}

	/**
	 * For example, section "presto" and key "port" read "presto.port".
	 */
	public String getValue(String section, String key) {
		return getString(makeKey(section, key));
	}

	public String getValue(String section, String key, String defaultVal) {
		return getString(makeKey(section, key), defaultVal);
	}
	
	/**
	 * Lists only the keys of the prestoconfig source, not those of globalconfig or any other
	 * source.
	 */
	public Set getKeys() {
		return getProperties().keySet();
	}

	/**
	 * Null parts are not checked; a null section gives "null." followed by the key.
	 */
	private String makeKey(String section, String key) {
		return section + "." + key;
	}
	
	/**
	 * Retrieves all config settings
	 */
	public Properties getProperties(){		
		Configuration config = comboConfig.getConfiguration("prestoconfig");
		return ConfigurationConverter.getProperties(config);		
	}
	
	/**
	 * Retrieves Snapshot DB settings
	 */
	public Properties getSnapshotDBSettings(){
		return ConfigurationConverter.getProperties(comboConfig.getConfiguration("snapshotdb"));
	}	
		
	
	/**
	 * Set Snapshot DB settings
	 * @param Map props
	 * @throws InvalidConfigException
	 */
	public void setSnapshotDBSettings(Map props) throws InvalidConfigException{
		saveConfigToSource(props, "snapshotdb");
	}
	
	/**
	 * Retrieves DBService generator settings 
	 */
	public Properties getDBServiceGeneratorSettings(){
		return getConfigForGroupFrom("globalconfig", "dbservicegen");
	}
	
	public void setDBServiceGeneratorSettings(Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "globalconfig");
	}
	
	public Properties getCertificateSettings() {
		return getConfigForGroupFrom("globalconfig", "certificate");
	}
	
	public void setCertificateSettings(Map settings) throws InvalidConfigException {
		saveConfigToSource(settings, "globalconfig");
	}
	
	/**
	 * Retrieves Audit Log settings
	 * @return settings
	 */
	public Properties getAuditLogSettings(){
		return getConfigForGroupFrom("globalconfig", "auditlog");
	}
	
	/**
	 * Sets Audit Log settings
	 * @param settings
	 */
	public void setAuditLogSettings(Map settings) throws InvalidConfigException{
		saveConfigToSource(settings, "globalconfig");
	}
	
	/**
	 * Checks if the audit log is required
	 * @return true if activated, false otherwise
	 */
	public boolean isAuditLogOn(){
		// Defaults to false when auditlog.on is absent.
		return comboConfig.getBoolean("auditlog.on", false);
	}
	
	/**
	 * Retrieves the list of audit actions that are excluded
	 * @return list of actions
	 */
	public String[] getAuditLogExcludedActions(){
		// Starts empty so callers never get null. StringUtils.split drops empty tokens but keeps
		// surrounding spaces, e.g. "login,, logout" gives ["login", " logout"].
		String[] actions = new String[0];
		String excludedActionsStr = comboConfig.getString("auditlog.on.excludeActions");
		if (StringUtils.isNotBlank(excludedActionsStr)) {
			String[] excludedActions = StringUtils.split(excludedActionsStr, ',');
			if (excludedActions != null) {
				actions = excludedActions;
			}
		}
		return actions;
	}
	
	/**
	 * Checks if the audit log is required for the given action
	 * @return true if activated, false otherwise
	 */
	public boolean isAuditLogOnForAction(String action){
		// For example, with auditlog.on=true and excludeActions "login, logout", action "LOGOUT"
		// gives false, since each stored entry is trimmed and compared ignoring case; "save" gives
		// true.
		boolean isOn = comboConfig.getBoolean("auditlog.on", false);
		
		//check if this action is set in the exclude list
		boolean isExcluded = indexOfExcludedAction(getAuditLogExcludedActions(), action) >= 0;
		return isOn && !isExcluded;
	}
	
	/**
	 * @return the index of the action in the excluded actions (trimmed, any case), or -1
	 */
	private int indexOfExcludedAction(String[] excludedActions, String action){
		// Only the stored entry is trimmed, not the given action. A null action matches nothing,
		// and the first match wins.
		for(int i = 0; i<excludedActions.length; i++){
			if(excludedActions[i].trim().equalsIgnoreCase(action)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Adds an action to the exclude audit log list
	 * @param action
	 */
	public void addAuditLogExcludedAction(String action){
		// Appends without a duplicate check, so adding the same action twice stores it twice. The
		// read goes through the combined view, but the write goes to globalconfig.
		String excludedActionsStr = comboConfig.getString("auditlog.on.excludeActions");
		setConfig("auditlog.on.excludeActions", StringUtils.isBlank(excludedActionsStr) ? action : excludedActionsStr+","+action);
	}
	
	/**
	 * Removes a given action from the exclude list
	 * @param action
	 */
	public void removeAuditLogExcludedAction(String action){
		String[] actions = getAuditLogExcludedActions();
		int index = indexOfExcludedAction(actions, action);
		// Only the first matching entry is removed, so a duplicated action needs one call per
		// copy. The list is rejoined even when nothing matched, which drops empty tokens, e.g.
		// "a,,b" becomes "a,b". Removing the last entry stores an empty string.
		Object[] newActions = index < 0 ? actions : ArrayUtils.remove(actions, index);
		String newActionsStr = StringUtils.join(newActions, ",");
		setConfig("auditlog.on.excludeActions", newActionsStr);	
	}
	
	public Properties getMailNotificationSettings() {
		return getConfigForGroupFrom("globalconfig", "notifications");
	}
	
	public void setMailNotificationSettings(Map props) throws InvalidConfigException {
		saveConfigToSource(props, "globalconfig");
	}
	
	public Properties getNTLMSettings(){
		Properties props = new Properties();
		// Copies a single key, which must be set because a Properties table rejects null.
		props.put("ntlm.enable.v2", comboConfig.getString("ntlm.enable.v2"));
		return props;
	}
	
	/**
	 * Writes any keys given into globalconfig, but the getter reads back only ntlm.enable.v2.
	 */
	public void setNTLMSettings(Map props) throws InvalidConfigException{
		saveConfigToSource(props, "globalconfig");
	}
}
