/*
 * Self-signed SSL profile that adds no fields or methods of its own to BaseSecurityProfile.
 */
package com.velnoza.jbp.common.security.profile;

public class SelfSignedSSLSecurityProfile 
extends BaseSecurityProfile 
implements SecurityProfile
{

}
