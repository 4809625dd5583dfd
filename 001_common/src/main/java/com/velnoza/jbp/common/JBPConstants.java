package com.velnoza.jbp.common;

/**
 * Shared key names and fixed values. Many are property, header or request-parameter names, so
 * changing a value breaks configs and clients that still send the old string.
 */
public class JBPConstants
{
	public static final String PRESTO_PLATFORM_PROVIDER = "VelnoZa Presto Platform";
	/**
	 * "presto_username" and "presto_user" are distinct keys that differ only by suffix.
	 */
	public static final String PRESTO_USERNAME = "presto_username";
	public static final String PRESTO_USER = "presto_user";
	public static final String PRESTO_PASSWORD = "presto_password";

	// properties supplied via REST auth service that cannot be directly set in JSON format
	public static final String REST_AUTHENTICATION_TOKEN = "authToken";

	public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";
	// all HTTP headers with this prefix will be added to the request without modification
	public static final String CUSTOM_HTTP_HEADER_PREFIX = "x-";
	
	// List of white listed proprietary HTTP headers, that should be exposed to the data service client
	// i.e. they should be returned as part of the HTTP response
	public static final String CACHING_HTTPHEADERS_WHITELIST = "cache.httpheaders.whitelist";
	
	// Identify what should be returned with response based on the cache setting - Value and/or headers
	public static final String CACHING_HTTPHEADERS_RETURN = "cache.httpheaders.return";
    
    //Property to identify if NSD caching should be enabled or disabled
    public static String CACHING_NSD_ENABLE = "cache.nsd.enable";
	
	/**
	 * The JSON constants use the text/plain media type. CONTENT_TYPE_JSON holds application/json.
	 */
	public static final String JSON_CONTENT_TYPE_UTF8 = "text/plain;charset=UTF-8";
	public static final String JSON_CONTENT_TYPE_ISO_8859_1 = "text/plain;charset=ISO-8859-1";
	public static final String CONTENT_TYPE_FORM_URL_ENCODED = "x-www-form-urlencoded";
	public static final String CONTENT_TYPE_JSON = "application/json";
	public static final String CONTENT_TYPE_XML = "application/xml";
	/**
	 * This has the same value as JSON_CONTENT_TYPE_UTF8 but is a separate literal, so changing one
	 * does not change the other.
	 */
	public static final String JSON_CONTENT_TYPE_DEFAULT = "text/plain;charset=UTF-8";
	public static final String XML_CONTENT_TYPE_UTF8 = "text/xml;charset=UTF-8";
	public static final String XML_CONTENT_TYPE_ISO_8859_1 = "text/xml;charset=ISO-8859-1";
	/**
	 * This has the same value as XML_CONTENT_TYPE_UTF8 but is a separate literal.
	 */
	public static final String XML_CONTENT_TYPE_DEFAULT = "text/xml;charset=UTF-8";
	public static final String ENCODING_UTF8 = "UTF-8";
	
	/**
	 * Versions are strings, so compare them with equals, not by numeric order.
	 */
	public static final String JUMP_VERSION_1_0="1.0";
	public static final String JUMP_VERSION_1_1="1.1";
	public static final String JUMP_VERSION_2_0="2.0";
	
	/**
	 * Key for About message to be displayed in the help dialog
	 */
	public static final String PRODUCT_ABOUT_KEY = "product.about";
		
	// JUMP constants below
	public static final int JUMP_REQUEST_TYPE_XML_MAP = 1;
	/**
	 * Request types are int codes 1 to 3, with XML_MAP as 1. A new type needs an unused number.
	 */
	public static final int JUMP_REQUEST_TYPE_XML = 2;
	public static final int JUMP_REQUEST_TYPE_JSON = 3;

    /**
     * Request body will be stored with this name.
     */
    public static final String JUMP_REQUEST_POSTBODY = "postBody";

    /**
     * These are wire names sent by clients. Renaming a value changes what every client must send.
     */
    public static final String JUMP_REQUEST_PARAM_APPID="appId";
    public static final String JUMP_REQUEST_PARAM_SID="sid";
    public static final String JUMP_REQUEST_PARAM_OID="oid";
    public static final String JUMP_REQUEST_PARAM_VERSION="version";
    public static final String JUMP_REQUEST_PARAM_SVCVERSION="svcVersion";
    public static final String JUMP_REQUEST_PARAM_PARAMS="params";
    public static final String JUMP_REQUEST_HEADER="header";

	/**
	 * Values of resultFormat in JUMP.
	 */
	public static final String JUMP_RESULT_FORMAT_XML = "xml";
	public static final String JUMP_RESULT_FORMAT_SOAP = "soap";
	public static final String JUMP_RESULT_FORMAT_JSON = "json";
	public static final String JUMP_RESULT_FORMAT_NATIVE = "native";
    /**
     * The value is "pipe", not "string".
     */
    public static final String JUMP_RESULT_FORMAT_STRING = "pipe";
	

	/**
	 * JUMP Request header table below. These can be supplied with JUMP request.
	 */
	public static final String JUMP_REQUEST_HEADER_RESULT_FORMAT = "resultFormat";
	
	/**
	 * Same value as JUMP_REQUEST_HEADER_RESULT_FORMAT and PrestoJUMPHeaders.RESULT_FORMAT, held as
	 * separate literals. Keep them in step.
	 */
	public static final String REST_RESULT_FORMAT = "resultFormat";
	/**
	 *  This flag is useful only if resultFormat = native, otherwise, it is ignored. This is to specify
	 *  a custom Mime type for the returned JUMP result.
	 */
	public static final String JUMP_REQUEST_HEADER_CONTENT_TYPE = "resultContentType";

	/**This flag can be used to set if the JUMP result should return any service headers as part of it or not.
	 * Something to be noted here is that this header will be ignored with resultFormat=native
	 */
	public static final String JUMP_REQUEST_HEADER_RETURN_SERVICE_HEADERS = "returnServiceHeaders";
	
	/**This flag can be used to exclude the JUMP envelope and just return the plain result.
	 */
	public static final String JUMP_REQUEST_HEADER_EXCLUDE_JUMP_ENVELOPE = "excludeJUMPEnvelope";
	
	/**
	 * If there should be any snapshots enabled for this data service
	 */
	public static final String JUMP_REQUEST_HEADER_ENABLE_SNAPSHOT = "enableSnapshot";
	
	/**
	 * Name of the snapshot to be enabled
	 */
	public static final String JUMP_REQUEST_HEADER_SNAPSHOT_NAME = "snapshotName";
	
	/**
	 * Response-side counterpart of the enableSnapshot and snapshotName request headers above.
	 */
	public static final String JUMP_RESPONSE_HEADER_SNAPSHOT_TOKEN = "snapshotToken";

	public static final String SERVICE_REST_OPERATION_GETDATA = "getData";

	public static final String SERVICE_REST_OPERATION_POSTDATA = "postData";

	/**
	 * The constant name is spelled GEFEED and its value is "getFeed".
	 */
	public static final String SERVICE_RSS_OPERATION_GEFEED = "getFeed";

	/**
	 * The value has no leading or trailing slash.
	 */
	public static final String SERVICE_REST_ACCESS_URL_BASE = "presto/edge/api/rest";

	public static final String JUMP_REQUEST_NAME_INPUTSTREAM = "inputStream";
    public static final String JUMP_REQUEST_NAME_PRESTOREQUEST = "prestoRequest";

	/**
	 * The format key "responseFormat" and the request parameter "viewformat" are different names.
	 */
	public static final String RESPONSE_VIEW_FORMAT = "responseFormat";
	public static final String RESPONSE_VIEW_PARAMETER_NAME = "viewformat";
	public static final String RESPONSE_VIEW_DATA = "response";
	public static final String RESPONSE_VIEW_HEADERS = "responseHeaders";
	/**
	 * These repeat the JUMP_RESULT_FORMAT_JSON and _XML values as separate literals.
	 */
	public static final String RESPONSE_VIEW_JSON = "json";
	public static final String RESPONSE_VIEW_XML = "xml";

	// applies to service.properties
	public static final String SERVICE_TYPE = "serviceType";
	public static final String SERVICE_TYPE_POJO = "POJO";
	public static final String SERVICE_TYPE_WSDL = "WSDL";
	/**
	 * Lower-case, unlike the service type values around them, so they do not compare equal to
	 * those.
	 */
	public static final String SERVICE_TYPE_WSDL_DOC = "document";
	public static final String SERVICE_TYPE_WSDL_RPC = "rpc";
	public static final String SERVICE_TYPE_DATABASE = "DATABASE";
	public static final String SERVICE_TYPE_SDO = "SDO";
	public static final String SERVICE_TYPE_REST = "REST";
	public static final String SERVICE_TYPE_RSS = "RSS";
	public static final String SERVICE_TYPE_ATOM = "ATOM";
	public static final String SERVICE_TYPE_PROXY = "PROXY";

	public static final String SERVICE_SUBTYPE_DWR = "DWR";

	public static final String WEBAPP_ROOT = "webAppRoot";
	public static final String CODEGEN_PATH_CONFIG = "codegen.path.config";
	public static final String CODEGEN_PATH_TEMP = "codegen.path.temp";
	public static final String CODEGEN_PATH_JAR = "codegen.path.jar";
	public static final String CODEGEN_KEEPSOURCE = "codegen.keepsource";
	public static final String CODEGEN_PATH_MAINLIB = "codegen.path.mainlib";
	public static final String CODEGEN_DEPENDENCY_LIBS_RPC = "codegen.dependency.libs.rpc";
	public static final String CODEGEN_DEPENDENCY_LIBS_DAO = "codegen.dependency.libs.dao";

	public static final String SERVER_HOST = "presto.hostname";
	public static final String SERVER_PORT = "presto.port";
	
	/**
	 * Default synd feed type
	 */
	public static final String SYNDICATION_FEED_TYPE_DEFAULT = "rss_2.0";
	/**
	 * Same value as JUMP_RESULT_FORMAT_NATIVE.
	 */
	public static final String SYNDICATION_FEED_TYPE_NATIVE = "native";
	
	/** SAF constants below **/
	
	/**
	 * Default mashup service type
	 */
	public static final String MASHUP_SERVICE = "MashupService";
   
    public static final String HTTP_SERVLET_REQUEST_LOCAL = "httpRequestTLS";

	// supported JUMP response types
	public static final String RESPONSE_TYPE_POJO = "pojo";
	public static final String RESPONSE_TYPE_XML_DOCUMENT = "xml_document";
	public static final String RESPONSE_TYPE_XML_STRING = "xml_string";

    /**
     * The trailing dot is part of the prefix.
     */
    public static final String PARAMETER_MAPPING_SESSION_PREFIX = "presto_sessionmap_param.";
    
    /**
     * "$userattr" starts with "$user", so a prefix test for PARAMETER_MAPPING_USER also matches
     * this one. Test the longer value first.
     */
    public static final String PARAMETER_MAPPING_USERATTR = "$userattr";
    public static final String PARAMETER_MAPPING_USER = "$user";
    public static final String PARAMETER_MAPPING_SYSTEM = "$system";
    public static final String PARAMETER_MAPPING_GLOBAL = "$global";
    public static final String PARAMETER_MAPPING_SESSION = "$session";
	
	/**
	 * Property to choose whether service registration fails if NSD generation fails
	 */
    public static final String SVCREG_FAIL_ON_NSD_GENERATION = "svcreg.fail.on.nsd.generation";
    
    public static final String USER_MANAGER_SERVICE_NAME="UserManagerService";
    
    /**
     * Default Data Access Object(DAO) source code generation package name
     */
    public static final String DEFAULT_DAO_PACKAGE = "com.velnoza.jbp.sas.saf.db";
    /**
     * JDBC connection property names.
     */
    public static String RDS_JDBC_DRIVER_CLASS = "jdbc.driverClassName";
    public static String RDS_JDBC_URL = "jdbc.url";
    public static String RDS_JDBC_USERNAME = "jdbc.username";
    public static String RDS_JDBC_PASSWORD = "jdbc.password";
    
    /**
     * Absolute-path counterparts of CODEGEN_PATH_CONFIG and CODEGEN_PATH_JAR, under separate keys.
     */
    public static final String CODEGEN_ABSOLUTE_PATH_CONFIG_DIR = "codegen.absolutepath.config";
	public static final String CODEGEN_ABSOLUTE_PATH_JAR_DIR = "codegen.absolutepath.jar";
    
	/**
     * Mashlets
     */
	public static final String MASHLETS_BASE = "mashlets.base";
	public static final String MASHLETS_PATH = "mashlets.path";
	
	/**
	 * For republish, property set as true if the roles selected during republish of a mashup
	 * should replace existing mashup roles
	 */
	public static final String REPUBLISH_RESET_ROLES = "republish.reset.roles";
	
	/**
	 * If mails should be included in the address book
	 */
	public static final String MAIL_ADDRESSBOOK = "mail.addressbook";
	
	/**
	 * Parameters to schedule service requests
	 */
	public static final String REQUEST_SCHEDULER = "scheduler";
	public static final String REQUEST_SCHEDULER_JOB_NAME = "job";
	public static final String REQUEST_SCHEDULER_NOTIFY_URL = "notify";
	/**
	 * "interval" carries a value for REQUEST_SCHEDULER_INTERVAL. The SCHEDULER_TYPE values below
	 * are the exact strings expected, including "secondly" and "minutely".
	 */
	public static final String REQUEST_SCHEDULER_INTERVAL ="interval";
	

	/**
	 * Scheduler type 
	 */
	public static final String SCHEDULER_TYPE_SECOND = "secondly";
	public static final String SCHEDULER_TYPE_MINUTE = "minutely";
	public static final String SCHEDULER_TYPE_HOUR = "hourly";
	public static final String SCHEDULER_TYPE_DAILY = "daily";
	public static final String SCHEDULER_TYPE_WEEKLY = "weekly";
	public static final String SCHEDULER_TYPE_MONTHLY = "monthly";
	public static final String SCHEDULER_TYPE_CUSTOM = "custom";
	
	/**
	 * Parameters for different scheduling options
	 */
	public static final String SCHEDULER_PARAM_DOM = "dom";
	/**
	 * Short key names "dom" and "dow" are matched literally, alongside "hour" and "minute".
	 */
	public static final String SCHEDULER_PARAM_DOW = "dow";
	public static final String SCHEDULER_PARAM_HR = "hour";
	public static final String SCHEDULER_PARAM_MIN = "minute";
	public static final String SCHEDULER_PARAM_REPEATCOUNT ="repeatcount";
	public static final String SCHEDULER_PARAM_REPEATINTERVAL ="repeatinterval";
	public static final String SCHEDULER_PARAM_STARTTIME = "starttime";
	public static final String SCHEDULER_PARAM_ENDTIME = "endtime";
	
	/**
	 * Keys under which a scheduled job's request, auth and URLs are stored.
	 */
	public static final String SCHEDULER_JOB_REQUEST = "request";
	public static final String SCHEDULER_JOB_AUTH = "auth";
	public static final String SCHEDULER_JOB_NOTIFYURL = "notifyURL";
	public static final String SCHEDULER_JOB_SERVERURL = "serverURL";
	
	/**
	 * Parameters indicating which records of the configured feed should be returned
	 */
	public static final String PAGINATE_RECORD = "paginateRecord";
	/**
	 * paginateStart and paginateCount select a slice of records. The x-totalCount and
	 * x-paginateToken keys below carry the "x-" prefix that CUSTOM_HTTP_HEADER_PREFIX passes
	 * through unchanged.
	 */
	public static final String PAGINATE_START = "paginateStart";
	public static final String PAGINATE_COUNT = "paginateCount";
	/**
	 * Temporary header that is used to relay state between multiple hops during pagination
	 */
	public static final String TEMP_PAGINATE_RESULT = "tempPaginateResult";
	
	/**
	 * Total number of records for a given request. This is used for pagination support
	 */
	public static final String TOTAL_COUNT = "x-totalCount";
	
	/**
	 * Pagination token for continuous feed
	 */
	public static final String PAGINATE_TOKEN = "x-paginateToken";
	
	/**
	 * JUMP Header in the request context object
	 */
	public static final String JUMP_HEADER = "__jump__header";

	/**
	 * Request context object
	 */
	public static final String SERVICE_REQUEST_CONTEXT = "__svc_request_context";
	
	/**
	 * Paged feed results
	 */
	public static final String PAGED_FEED = "pagedfeed";
	
	/** Default value for messages category */
	public static final String DEFAULT_CATEGORY = "/";
	

	/**
	 * "General" differs from DEFAULT_CATEGORY ("/"). The two are separate defaults.
	 */
	public static final String MESSAGE_CATEGORY_DEFAULT = "General";
	public static final String MESSAGE_CATEGORY_ANNOUNCE = "Announcement";
	public static final String MESSAGE_CATEGORY_REQUEST_PERMISSION = "Permission";
	public static final String MESSAGE_CATEGORY_APPSTORE = "AppDepot";
	public static final String MESSAGE_CATEGORY_FEEDBACK = "Feedback";
}
