/*
 * Names the header keys a JUMP request can carry, as string constants. Several values match keys
 * in JBPConstants, such as resultFormat, resultContentType, returnServiceHeaders and
 * excludeJUMPEnvelope, so both classes refer to the same header. The class has no methods and
 * holds no state.
 */
package com.velnoza.jbp.common;

/**
 * JUMP header names.
 */

public class PrestoJUMPHeaders
{
	public static final String INVOCATION_ID="invId";
	public static final String DEBUG="debug";
	public static final String USERNAME="username";
	public static final String PASSWORD="password";
	public static final String PORT_TYPE="portType";
	public static final String RESULT_FORMAT="resultFormat";
	public static final String RESULT_CONTENTTYPE="resultContentType";
	public static final String RESULT_FEED_TYPE="resultFeedType";
	public static final String SERVICE_HEADER="serviceHeader";
	public static final String SESSION_BINDING="sessionbinding";
	public static final String SERVICE_ENDPOINT="serviceEndpoint";
	public static final String RETURN_SERVICE_HEADERS="returnServiceHeaders";
	public static final String EXCLUDE_JUMP_ENVELOPE="excludeJUMPEnvelope";
	public static final String RENAME_SOAP_PREFIXES="renameSOAPPrefixes";
	public static final String LIMIT_NUM_RECORDS="limit";
	
	//Parameters to add authentication info for data service
	public static final String HTTP_BASIC_AUTH="http.basic.auth";
	/**
	 * These authentication keys use dotted lower-case names, unlike the camelCase header names
	 * above, so a lookup has to match them exactly as written.
	 */
	public static final String NTLM_AUTH="ntlm.auth";
	public static final String SSL_MUTUAL_AUTH="ssl.mutual.auth";
	public static final String SSL_SELFSIGN_AUTH="ssl.auth";

}
