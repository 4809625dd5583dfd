package com.velnoza.jbp.common.httpclient;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Authenticator giving the NTLM credentials (user as domain\\user) to the JDK connections.
 */
public class NTLMAuthenticator extends Authenticator
{
    private String user;
    private String password;

    public NTLMAuthenticator(String user, String password)
    {
        this.user = user;
        this.password = password;
    }

    protected PasswordAuthentication getPasswordAuthentication()
    {
        return new PasswordAuthentication(user, password.toCharArray());
    }
}
