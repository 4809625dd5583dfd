/*
 * Wraps Nirvana client calls so that callers deal only in UMException. Each public operation
 * except publishEvent and setSessionFactory is an anonymous callback handed to execute. Execute
 * fetches the one session held by the injected UMSessionFactory and converts client exceptions.
 * The session is neither opened nor closed here: the factory owns it, and its init must run before
 * any call. Lookups return null rather than failing when a channel or data group is absent.
 */
package com.velnoza.jbp.um;

import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nChannel;
import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nChannelNotFoundException;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nDataGroup;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.client.nIllegalChannelMode;
import com.pcbsys.nirvana.client.nRequestTimedOutException;
import com.pcbsys.nirvana.client.nSecurityException;
import com.pcbsys.nirvana.client.nSession;
import com.pcbsys.nirvana.client.nSessionNotConnectedException;
import com.pcbsys.nirvana.client.nSessionPausedException;
import com.pcbsys.nirvana.client.nUnexpectedResponseException;
import com.pcbsys.nirvana.client.nUnknownRemoteRealmException;

import java.text.MessageFormat;

public class UMAccessTemplate
{

    /**
     * Must be set before any call; execute dereferences it without a check.
     */
    private UMSessionFactory sessionFactory;

    /**
     * Runs the callback on the factory's current session and returns its result unchanged.
     * UMException is unchecked, which is why the public helpers below need no throws clause.
     */
    public <T> T execute(UMSessionCallback<T> action) throws UMException
    {
        // getSession returns whatever the factory's init stored, so before init this is null and
        // is handed to the callback as is.
        nSession sess = sessionFactory.getSession();
        try
        {
            return action.doInSession(sess);
        }
        catch (nSessionPausedException | nUnknownRemoteRealmException
            | nSecurityException | nSessionNotConnectedException
            | nUnexpectedResponseException | nRequestTimedOutException e)
        {
            // The listed types and any other client exception below end up as the same
            // UMException, so the split changes nothing for callers.
            throw new UMException(e);
        }
        catch (nBaseClientException e)
        {
            throw new UMException(e);
        }

    }


    /**
     * Publishes straight on the given channel object, outside execute, so no session is fetched
     * here.
     */
    public void publishEvent(nChannel umChannel, nConsumeEvent event)
    {
        try {
            umChannel.publish(event);
        }
        catch (nSecurityException
            | nSessionNotConnectedException
            | nSessionPausedException
            | nIllegalArgumentException e)
        {
            //TODO why not a checked exception
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns null when no channel has that name; a rejected name or mode becomes a UMException
     * naming the channel.
     */
    public nChannel findChannel(final String chName)
    {
        return this.execute(new UMSessionCallback<nChannel>() {
            @Override
            public nChannel doInSession(nSession session) throws nBaseClientException
            {
                try
                {
                    return findChannel(chName, session);
                }
                catch (nIllegalArgumentException | nIllegalChannelMode e)
                {
                    throw new UMException(MessageFormat.format("Failed to find channel:{0}", chName),e);
                }
            }
        });
    }

    /**
     * Scans the session's data groups by name, ignoring case, and returns null when none match.
     */
    public nDataGroup findDataGroup(final String datagroupName)
    {
        return this.execute(new UMSessionCallback<nDataGroup>() {
            @Override
            public nDataGroup doInSession(nSession session) throws nBaseClientException
            {
                try
                {
                    return findDataGroup(datagroupName,session);
                }
                catch (nIllegalArgumentException | nIllegalChannelMode e)
                {
                    throw new UMException("Failed to find channel",e);
                }
            }
        });
    }


    /**
     * Returns true whenever the write does not throw; a failure arrives as UMException, never as
     * false.
     */
    public boolean publishToDataGroup(final nConsumeEvent event, final nDataGroup datagroup)
    {

        return this.execute(new UMSessionCallback<Boolean>() {
            @Override
            public Boolean doInSession(nSession session) throws nBaseClientException
            {
                // falls back to the session's default data group when none is given
                session.writeDataGroup(event, datagroup != null ? datagroup : session.getDefaultDataGroup());
                return true;
            }
        });
    }


    public nChannel createChannel(final nChannelAttributes chAttributes)
    {
        return this.execute(new UMSessionCallback<nChannel>() {
            @Override
            public nChannel doInSession(nSession session) throws nBaseClientException
            {
                return  session.createChannel(chAttributes);
            }
        });
    }

    public nDataGroup createDataGroup(final String datagroupName)
    {
        return this.execute(new UMSessionCallback<nDataGroup>() {
            @Override
            public nDataGroup doInSession(nSession session) throws nBaseClientException
            {
                return  session.createDataGroup(datagroupName);
            }
        });
    }

    /**
     * Deletes using the full attribute set supplied; an illegal-argument rejection is rethrown as
     * UMException.
     */
    public void deleteChannel(final nChannelAttributes chAttributes)
    {
        this.execute(new UMSessionCallback<Boolean>() {
            @Override
            public Boolean doInSession(nSession session) throws nBaseClientException
            {
                try
                {
                    session.deleteChannel(chAttributes);
                    return Boolean.TRUE;
                }
                catch (nIllegalArgumentException e)
                {
                    throw new UMException("Failed to find channel",e);
                }
            }
        });
    }


    //------------------------------------------
//    /Helper
//-------------------------------------------
    protected nChannel findChannel(String chName, nSession sess)
        throws nSessionPausedException, nUnknownRemoteRealmException,
        nSecurityException, nSessionNotConnectedException,
        nIllegalArgumentException, nUnexpectedResponseException,
        nRequestTimedOutException, nIllegalChannelMode
    {
        nChannel ch = null;
        // Only the name is filled in, so the lookup matches by name alone.
        nChannelAttributes nca = new nChannelAttributes();
        nca.setName(chName);

        try
        {
            ch = sess.findChannel(nca);
        }
        catch (nChannelNotFoundException nf)
        {
            // A missing channel maps to null, which UmChannelManager.createChannel reads as the
            // cue to create it.
            ch = null;
        }

        return ch;
    }

    protected nDataGroup findDataGroup(String dgName, nSession sess)
        throws nSessionPausedException, nUnknownRemoteRealmException,
        nSecurityException, nSessionNotConnectedException,
        nIllegalArgumentException, nUnexpectedResponseException,
        nRequestTimedOutException, nIllegalChannelMode
    {
        nDataGroup dataGroup = null;
        nDataGroup[] dataGroups = sess.getDataGroups();

        // A null or empty array from the session leaves the result null.
        if ((dataGroups != null) && (dataGroups.length > 0))
        {
            for (nDataGroup dg : dataGroups)
            {
                // With a null dgName, equalsIgnoreCase is false for every group, so the method
                // returns null. If several names match ignoring case, the last one in the array
                // wins because the loop does not break.
                if (dg.getName().equalsIgnoreCase(dgName))
                {
                    dataGroup = dg;
                }
            }
        }

        return dataGroup;
    }

    public void setSessionFactory(UMSessionFactory sessionFactory)
    {
        this.sessionFactory = sessionFactory;
    }
}
