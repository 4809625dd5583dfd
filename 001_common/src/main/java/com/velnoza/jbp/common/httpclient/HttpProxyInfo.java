package com.velnoza.jbp.common.httpclient;

import com.velnoza.jbp.common.config.ConfigManager;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides the configuration information regarding the Http Proxy.
 */
public class HttpProxyInfo
{
	
	/** the static logger instance */
	protected static final Log logger = LogFactory.getLog("HttpProxyInfo.class");
	
	/**
	 * The HTTP Proxy settings will be maintained here. 
	 */
	private ConfigManager configMgr = null;
	
	/** Contructor */
	public HttpProxyInfo()
	{
		super();
		// Every getter reads the configuration at call time, so changes take effect without
		// rebuilding this object.
		configMgr = ConfigManager.getInstance();
	}
	/**
	 * @return the credentialsType
	 */
	public String getCredentialsType(){
		// This can return null, unlike the other string getters, which turn a missing value into
		// an empty string.
		return configMgr.getString("httpproxy.credentialstype");
	}
	
	/**
	 * @return the nTDomain
	 */
	public String getNTDomain() {
		String ntDomain = configMgr.getString("httpproxy.ntdomain");
		return ntDomain == null ? "" : ntDomain;
	}
	
	/**
	 * @return the host name
	 */
	public String getHost(){
		String host = configMgr.getString("httpproxy.host");
		return host == null ? "" : host;
	}
	
	/**
	 * @return the password
	 */
	public String getPassword(){
		String password = configMgr.getString("httpproxy.password");
		return password == null ? "" : password;
	}
	
	/**
	 * @return the port number
	 */
	public int getPort(){
		// A missing, empty or unparsable port gives 0, which isHostInfoSet treats as no proxy
		// host.
		String portNo = configMgr.getString("httpproxy.port");
		if( portNo != null && portNo.length() > 0 ){
			try {
				return Integer.parseInt(portNo);
			}
			catch (Exception ex) {
				logger.error("Error getting HTTP proxy port value", ex);
				return 0;
			}
		}
		return 0;
	}
	
	/**
	 * @return the useProxy
	 */
	public boolean isUseProxy() {
		String proxySet = configMgr.getString("httpproxy.set");
		// Only "true" in any letter case turns the proxy on; any other value, or none, means off.
		if( proxySet != null && proxySet.equalsIgnoreCase("true")){
			return true;
		}
		return false;
	}
	
	/**
	 * @return the user name
	 */
	public String getUsername(){
		String user = configMgr.getString("httpproxy.user");
		return user == null ? "" : user;
	}
	
	/**
	 * @return the AuthScope for the proxy host and port, or null if the host
	 * details are not set.
	 */
	public AuthScope getAuthScope(){
		try {
			if( !isHostInfoSet() ) return null;
			AuthScope scope = new AuthScope(getHost(), getPort());
			String dbg = (scope == AuthScope.ANY ) ? " AuthScope.ANY " : "AuthScope(" + getHost() + "," + getPort() + ")";
			logger.debug("setting credentials" + dbg);
			return scope;
		}
		catch(Exception ex){
			logger.error("AuthenticationScope not set for HTTP proxy server", ex); 
			return null;
		}
	}
	
	/**
	 * Checks whether the host details have been set.
	 *
	 * @return true if host details are set, false otherwise
	 */
	public boolean isHostInfoSet(){
		String host = getHost();
		// A usable host needs a non-blank name and a non-zero port.
		if( host != null && host.trim().length() != 0 && getPort() != 0 ){
			return true;
		}
		return false;
	}
	
	/**
	 * Check whether the user authentication information has been set.
	 *
	 * @return true if user info is set, false otherwise
	 */
	public boolean isUserInfoSet(){
		String username = getUsername();
		String password = getPassword();
		// A blank username or password counts as unset, and getCredentials then returns null.
		if( username != null && username.trim().length() != 0 &&
		   	password != null && password.trim().length() != 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the authentication information to be used
	 *
	 * @return Credentials authentication credentials
	 */
	public Credentials getCredentials(){
		
		if( isUserInfoSet() ){
			return new UsernamePasswordCredentials(getUsername(), getPassword());
		}
		return null;
		
	}
	
}
