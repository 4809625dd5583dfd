package com.velnoza.jbp.common.security.profile;

/**
 * Custom security profile.
 *
 */
public class CustomSecurityProfile 
extends BaseSecurityProfile 
implements SecurityProfile {

}
