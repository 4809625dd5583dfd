/*
 * Defines a user session: the Spring Security context kept with it, string attributes, its id and
 * invalidation, plus creation time, last-access time with an explicit update call, and a maximum
 * inactive interval.
 */
package com.velnoza.jbp.common.core;

import java.util.Map;

import org.springframework.security.context.SecurityContext;

public interface Session {

    public SecurityContext getSecurityContext();
    
    public void setSecurityContext(SecurityContext context);
    
    public void invalidate();
    
    public String getId();
    
    public String getAttribute(String sessionId);
    
    public void setAttribute(String name, String value); 

    public Map getAttributeMap();
    
    public long getCreationTime ();

    public long getLastAccessTime ();

    public void updateLastAccessTime();
    
    public int getMaxInactiveInterval();
}
