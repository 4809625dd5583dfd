package com.velnoza.jbp.sas.common;

import com.velnoza.jbp.common.JBPConstants;
import com.velnoza.jbp.common.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class JBUtils {

	/**
	 * @return the JSON text with the values of every password member masked, for logging
	 */
	public static String cleanJSON(String json) {
		if (json == null)
			return null;
		return json.replaceAll("(\"[^\"]*(?i:password)[^\"]*\"\\s*:\\s*\")[^\"]*\"", "$1*****\"");
	}

	/**
	 * @return the lower-cased names of the white listed HTTP headers (cache.httpheaders.whitelist,
	 * comma separated), or null when the setting is not set
	 */
	public static Map getHttpHeadersWhiteList() {
		String whiteList = ConfigManager.getInstance().getString(JBPConstants.CACHING_HTTPHEADERS_WHITELIST);
		if (StringUtils.isBlank(whiteList))
			return null;
		Map headers = new HashMap();
		String[] names = StringUtils.split(whiteList, ',');
		for (int i = 0; i < names.length; i++) {
			String name = names[i].trim().toLowerCase();
			headers.put(name, name);
		}
		return headers;
	}
}
