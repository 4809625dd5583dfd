package com.velnoza.jbp.common.security;

import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContextHolder;

public class SecurityUtils {

	/**
	 * @return the Authentication of the current security context, or null
	 */
	public static Authentication getAuthentication() {
		return SecurityContextHolder.getContext().getAuthentication();
	}
}
