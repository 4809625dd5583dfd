/*
 * Holds the process-wide HTTP proxy settings and decides, host by host, whether the proxy applies.
 * A lazily created singleton loads HttpProxyInfo and compiles bypass regexes from three config
 * keys. When the proxy is enabled, it copies host, port, NTLM domain and the bypass list into JVM
 * system properties and installs a default Authenticator, so plain HttpURLConnection traffic goes
 * through the proxy. Commons HttpClient requests instead call isBypassProxyForHost and
 * configureHttpProxyClient per request. updateConfig re-runs the same steps after a configuration
 * reload.
 */
package com.velnoza.jbp.common.httpclient;

import com.velnoza.jbp.common.config.ConfigManager;
import com.velnoza.jbp.common.util.StringUtil;

import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpProxyManager 
{
    private static HttpProxyManager instance = null;
    private HttpProxyInfo proxyInfo;
    /**
     * Replaced as a whole array on each preprocessBypassProxyFilters call rather than edited in
     * place; it starts empty, so a lookup before configuration finds no bypass.
     */
    protected Pattern[] bypassProxyList = new Pattern[0];

    protected static final Log logger = LogFactory.getLog (HttpProxyManager.class);

    /**
     * Non-static, so it reads the enclosing manager's proxyInfo at each challenge instead of
     * copying the credentials when installed.
     */
    class HttpProxyAuthenticator extends Authenticator 
    {
        protected PasswordAuthentication getPasswordAuthentication() {
            // the proxy credentials go to the proxy only, never to the servers behind it
            if (getRequestorType() != RequestorType.PROXY) {
                return null;
            }
            return (new PasswordAuthentication (proxyInfo.getUsername(), proxyInfo.getPassword().toCharArray()));      
        }
    }


    protected HttpProxyManager() 
    {
        proxyInfo =  new HttpProxyInfo();
        // Must precede setupProxy, which builds http.nonProxyHosts from bypassProxyList; in the
        // reverse order the property would come from the empty initial array.
        preprocessBypassProxyFilters();
        if(proxyInfo.isUseProxy()) {
            setupProxy();
        }
    }

    /**
     * Synchronized so that racing first calls still create only one instance and set the system
     * properties and default Authenticator once.
     */
    public static synchronized HttpProxyManager getInstance () {
        if (instance == null) {
            instance = new HttpProxyManager();
        }

        return instance;
    }


    /**
     * convenience method to hide the mangled logic
     * @param httpClient
     * @param httpMethod
     * @throws URIException
     */
    public void setProxyConfigurationSettingsIfConfigured(HttpClient httpClient, HttpMethod httpMethod) throws URIException
    {
        if (HttpProxyManager.getInstance().getProxySettings().isUseProxy()
                && !HttpProxyManager.getInstance().isBypassProxyForHost(httpMethod.getURI().getHost(), false))
        {
            HttpProxyManager.getInstance().configureHttpProxyClient(httpClient, httpMethod);
        }
    }


    /**
     * Sets the proxy on the client's HostConfiguration and, when user info is set, registers
     * credentials scoped to the proxy host and port only. A credentials type of NTLM in any letter
     * case selects NTCredentials, passing the proxy host as its host argument, and turns on
     * authentication for this method. Any other type, or null, uses username and password
     * credentials.
     */
    public void configureHttpProxyClient(HttpClient httpClient, HttpMethod httpMethod) {

        HostConfiguration hostConf = httpClient.getHostConfiguration();
        hostConf.setProxy(proxyInfo.getHost(), proxyInfo.getPort());
        if(proxyInfo.isUserInfoSet()){
            AuthScope authScope = new AuthScope(proxyInfo.getHost(), proxyInfo.getPort());

            if(proxyInfo.getCredentialsType() != null && proxyInfo.getCredentialsType().equalsIgnoreCase("NTLM")) 
            {
                httpClient.getState().setProxyCredentials(authScope, 
                        new NTCredentials(proxyInfo.getUsername(),
                                proxyInfo.getPassword(),
                                proxyInfo.getHost(),
                                proxyInfo.getNTDomain()) );
                httpMethod.setDoAuthentication(true);
            }
            else {
                httpClient.getState().setProxyCredentials(authScope,
                        new UsernamePasswordCredentials( proxyInfo.getUsername(),
                                proxyInfo.getPassword()) );
            }
        }
        httpClient.setHostConfiguration(hostConf);
    }

    public HttpProxyInfo getProxySettings(){
        return proxyInfo;
    }


    /**
     * Merges host, domain and IP filters into one array; all three are matched the same way, as
     * regexes against the host name. A null config value adds no filters.
     */
    public void preprocessBypassProxyFilters() 
    {
        ArrayList list = new ArrayList(10);
        ConfigManager configMgr = ConfigManager.getInstance();
        // get list of bypassproxy hosts, domains and ips from server config
        list.addAll(flattenFilterList(configMgr.getValue("httpproxy.bypasshostlist")));
        list.addAll(flattenFilterList(configMgr.getValue("httpproxy.bypassdomainlist")));
        list.addAll(flattenFilterList(configMgr.getValue("httpproxy.bypassiplist")));

        Pattern[] reArray = new Pattern[list.size()];
        bypassProxyList = (Pattern[]) list.toArray(reArray);
    }


    /**
     * Splits on commas only when the first comma sits after position 0, so "a\.com, b\.com" gives
     * two patterns while ",a" is compiled whole as one regex. Tokens are trimmed, and
     * StringTokenizer skips empty tokens between adjacent commas. A token that fails to compile is
     * logged and dropped, so the other entries are still used.
     */
    private ArrayList flattenFilterList( String filterString)
    {
        ArrayList expandedList = new ArrayList();
        StringTokenizer tokenizer = null;
        String filterStr = null;

        if (filterString == null) {
            return expandedList;
        }

        if (filterString.indexOf (',') > 0) 
        {
            tokenizer = new StringTokenizer (filterString, ",");
            while (tokenizer.hasMoreTokens()) 
            {
                try 
                {
                    filterStr = tokenizer.nextToken().trim();

                    if (logger.isDebugEnabled()) {
                        logger.debug("Adding bypass pattern: " + filterStr);
                    }

                    expandedList.add( Pattern.compile(filterStr));
                }
                catch (PatternSyntaxException ex) 
                {
                    logger.warn ("Invalid byproxy filter found...continuing with the remaining filters...."+ filterStr);
                }
            } // while
        }
        else 
        {
            try 
            {
                if (logger.isDebugEnabled()) {
                    logger.debug("Adding bypass pattern: " + filterString);
                }
                expandedList.add( Pattern.compile(filterString.trim()));
            }
            catch (PatternSyntaxException ex) 
            {
                logger.warn ("Invalid byproxy filter found...continuing with the remaining filters...."+ filterString);
            }
        }
        return expandedList;
    }


    public boolean isBypassProxyForHost(String serverAddress) 
    {
        return isBypassProxyForHost(serverAddress, true);
    }

    public boolean isBypassProxyForHost(String serverAddress, boolean isURL) 
    {
        if (bypassProxyList == null) {
            return false;
        }

        String serverHost = serverAddress;

        if (isURL) 
        {
            try 
            {
                logger.debug("serverAddress = " + serverAddress);
                URL serverHostURL = new URL (serverAddress);
                serverHost = serverHostURL.getHost();
            }
            catch (MalformedURLException ex) 
            {
                logger.error("Invalid server URL...using given value as server host");
            }
        }

        for (int i = 0; i < bypassProxyList.length; i++) 
        {
            logger.debug("processing host -> "+  bypassProxyList[i]  );
            if (bypassProxyList[i].matcher(serverHost).matches()) 
            {
                logger.debug("-----bypassing proxy for.......(" + serverHost+")"
                        + " using filter (" + bypassProxyList[i] + ")");
                return true;
            }
        }
        logger.debug("no match found to bypass proxy for this host..." + serverHost);
        return false;
    }


    public boolean isBypassProxyForHost(URL url) 
    {
        String serverHost = null;
        serverHost = url.getHost();

        return isBypassProxyForHost(serverHost, false);
    }

    /**
     * Rebuilds the filters first, then reapplies or removes the JVM-wide settings; turning the
     * proxy off clears the properties, so later HttpURLConnection calls go direct.
     */
    public void updateConfig()
    {
        logger.info("Reload proxy config triggered");
        //reread bypass proxy filters
        preprocessBypassProxyFilters();
        if ( proxyInfo.isUseProxy() ) {
            setupProxy();
        }
        else {
            tearDownProxy();
        }
    }


    /**
     * Clears each property setupProxy may set and removes the JVM's default Authenticator, whoever
     * installed it.
     */
    private void tearDownProxy() {
        //clear jdk system properties
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.auth.ntlm.domain");
        System.clearProperty("http.nonProxyHosts");

        //clear any Authenticator set
        Authenticator.setDefault(null);
    }

    private void setupProxy() {
        //set jdk system properties
        System.setProperty("http.proxyHost", proxyInfo.getHost()); 
        System.setProperty("http.proxyPort", "" + proxyInfo.getPort());

        if(logger.isDebugEnabled()){
            logger.debug("set http.proxyHost to: " + proxyInfo.getHost());
            logger.debug("set http.proxyPort to: " + proxyInfo.getPort());
        }

        // Cleared when empty so that a domain from an earlier configuration does not linger after
        // a reload.
        if ( proxyInfo.getNTDomain() != null && proxyInfo.getNTDomain().length() > 0 ) {
            logger.info("Setting http.auth.ntlm.domain to "+proxyInfo.getNTDomain() );
            System.setProperty("http.auth.ntlm.domain",proxyInfo.getNTDomain() );
        }
        else {
            System.clearProperty("http.auth.ntlm.domain");
        }

        Authenticator.setDefault( new HttpProxyAuthenticator());


        if (bypassProxyList != null && bypassProxyList.length > 0) {
            // the JDK takes host names with a leading or trailing * wildcard, not regular expressions
            String noProxyHosts = StringUtil.join(bypassProxyList, '|').replace(".*", "*").replace("[.]", ".").replace("\\.", ".");
            System.setProperty("http.nonProxyHosts", noProxyHosts); 
            if(logger.isDebugEnabled()) {
                logger.debug("set http.nonProxyHosts to: "+noProxyHosts);
            }
        }  
        else {
            System.clearProperty("http.nonProxyHosts");
        }

    }

}
