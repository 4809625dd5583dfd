package com.velnoza.jbp.sas.rds.infomodel.federation;

/**
 * Credentials of a user id and a password.
 */
public class UserIdPassword {

	private final String userid;
	private final String password;

	public UserIdPassword(String userid, String password) {
		this.userid = userid;
		this.password = password;
	}

	public String getUserid() {
		return userid;
	}

	public String getPassword() {
		return password;
	}
}
