/*
 * Basic-auth profile holding a user name and a password as entries in the inherited params, under
 * the keys "username" and "password", read back through getParam.
 */
package com.velnoza.jbp.common.security.profile;

public class BasicAuthSecurityProfile extends BaseSecurityProfile implements SecurityProfile { 

	// parameters
	public static String USERNAME = "username";
	public static String PASSWORD = "password";

	public String getPassword() {
		return getParam(PASSWORD);
	}

	public void setPassword(String password) {
		params.put(PASSWORD, password);
	}

	public String getUserName() {
		return getParam(USERNAME);
	}

	public void setUserName(String userId) {
		params.put(USERNAME, userId);
	}	
	
}
