/*
 * Builds and holds the Nirvana session used elsewhere: constructSession creates it with the
 * configured attributes, reconnect handler, exception listener and thread count, and initSession
 * connects it. init stores one connected session that getSession returns, so the setters must run
 * before init to take effect on it. isUmAlive probes reachability with a throwaway session, and
 * createMultiplexedSession builds a session from the attributes alone.
 */
package com.velnoza.jbp.um;

import com.pcbsys.nirvana.client.nAsyncExceptionListener;
import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nDataStream;
import com.pcbsys.nirvana.client.nDataStreamListener;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.client.nRealmUnreachableException;
import com.pcbsys.nirvana.client.nReconnectHandler;
import com.pcbsys.nirvana.client.nSecurityException;
import com.pcbsys.nirvana.client.nSession;
import com.pcbsys.nirvana.client.nSessionAlreadyInitialisedException;
import com.pcbsys.nirvana.client.nSessionAttributes;
import com.pcbsys.nirvana.client.nSessionFactory;
import com.pcbsys.nirvana.client.nSessionNotConnectedException;

public class UMSessionFactory
{
    /**
     * Passed to enableThreading for every session built by constructSession.
     */
    private int numberOfThreadsPerSession = 4 ; //the default
    /**
     * The default handler answers tryAgain with false and ignores disconnect and reconnect
     * notices.
     */
    private nReconnectHandler reconnectHandler = new ReconnectHandler();
    /**
     * The default listener only prints the stack trace of each asynchronous client exception.
     */
    private nAsyncExceptionListener asyncExceptionListener = new AsyncExceptionListener();

    private nSessionAttributes sessionAttributes;

    /**
     * Set by init and shared by every caller of getSession; null until init runs.
     */
    private nSession session;

    public void init()
    {
        session = createSession(true);
    }

    public nSession getSession()
    {
        return session;
    }

    public void setNumberOfThreadsPerSession(int numberOfThreadsPerSession)
    {
        this.numberOfThreadsPerSession = numberOfThreadsPerSession;
    }

    public void setReconnectHandler(nReconnectHandler reconnectHandler)
    {
        this.reconnectHandler = reconnectHandler;
    }

    public void setAsyncExceptionListener(nAsyncExceptionListener asyncExceptionListener)
    {
        this.asyncExceptionListener = asyncExceptionListener;
    }

    public void setSessionAttributes(nSessionAttributes sessionAttributes)
    {
        this.sessionAttributes = sessionAttributes;
    }

    public nSession createSession(boolean isConnect)
    {
        // Any exception during construction arrives here as UMException from constructSession.
        nSession session = constructSession(sessionAttributes);

        if (isConnect)
        {
            try
            {
                // No listener is given, so no data stream is opened and the return value is
                // ignored.
                initSession(session, null);
            }
            catch (UMException e)
            {
                // Closing before rethrowing keeps a half-initialised session from being left
                // behind.
                nSessionFactory.close(session);
                throw e;
            }
        }

        return session;
    }

    public nSession createMultiplexedSession()
    {
        try
        {
            // Unlike createSession, this skips constructSession, so the reconnect handler,
            // exception listener and thread count are not applied.
            return nSessionFactory.createMultiplexed(sessionAttributes);
        } catch (nIllegalArgumentException | nSessionNotConnectedException e)
        {
            throw new UMException(e);
        }
    }



    public boolean isUmAlive()
    {
        boolean isAlive = false;
        nSession session = createSession(false);

        try
        {
            session.init();
            isAlive = true;
        }
        catch(nRealmUnreachableException rue)
        {
            // An unreachable realm is the one failure reported as false; other init failures are
            // thrown.
            isAlive = false;
        }
        catch(nSessionNotConnectedException
                | nSecurityException
                | nSessionAlreadyInitialisedException e)
        {
            throw new UMException("Failed to initSession",e);
        }
        finally
        {
            // the session only checks the realm
            nSessionFactory.close(session);
        }

        return isAlive;
    }

    protected nDataStream initSession(nSession session, nDataStreamListener listener)
    {
        nDataStream dstream = null;

        try
        {
            // With a listener, init returns a data stream, which is passed back; without one the
            // method returns null.
            if(listener != null)
            {
                dstream =  session.init(listener);
            }
            else
            {
                session.init();
            }

            return dstream;
        }
        catch (nRealmUnreachableException
            | nSecurityException
            | nSessionNotConnectedException
            | nSessionAlreadyInitialisedException e)
        {
            // All four init failures collapse into one UMException.
            throw new UMException("Failed to initSession",e);
        }
    }


    protected nSession constructSession(nSessionAttributes sessionAttributes)
    {
        try
        {

            nSession mySession = nSessionFactory.create(sessionAttributes, reconnectHandler);
            // The listener and threading are applied before init, so they are in place when the
            // session connects.
            mySession.addAsyncExceptionListener(asyncExceptionListener);
            mySession.enableThreading(this.numberOfThreadsPerSession);
            return mySession;
        }
        catch (Exception e)
        {
            throw new UMException(e);
        }

    }


    private static class ReconnectHandler implements nReconnectHandler
    {

        @Override
        public void disconnected(nSession sess)
        {
        }

        @Override
        public void reconnected(nSession sess)
        {
        }

        @Override
        public boolean tryAgain(nSession sess)
        {
            return false;
        }

    }

    private static class AsyncExceptionListener implements nAsyncExceptionListener
    {
        @Override
        public void handleException(nBaseClientException clientException)
        {
            clientException.printStackTrace();
        }

    }

}
