/*
 * An Error subtype rather than an Exception, so catch (Exception) blocks such as those in the
 * service clients let it through.
 */
package com.velnoza.jbp.common.httpclient;

public class MutualSSLInitializationError extends Error
{
    public MutualSSLInitializationError () {
        super ();
    }

    public MutualSSLInitializationError (String message)
    {
        super (message);

    }

}
