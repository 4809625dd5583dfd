/*
 * Makes sure a configured list of channels exists on the server through UMAccessTemplate. start
 * walks the CreateSpec list and looks each channel up by name: it creates the channel when absent
 * and, if the spec asks, deletes and recreates it when present. Both the template and the list
 * must be set before start, since neither is null-checked. Each CreateSpec wraps its own channel
 * attribute object and forwards its attribute setters to it.
 */
package com.velnoza.jbp.um;

import com.pcbsys.nirvana.client.nAbstractChannel;
import com.pcbsys.nirvana.client.nChannel;
import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nChannelPublishKeys;
import com.pcbsys.nirvana.client.nIllegalArgumentException;
import com.pcbsys.nirvana.client.nRealm;

import java.util.List;

public class UmChannelManager
{
    private UMAccessTemplate umTemplate;

    /**
     * Processed in list order; a null list makes createChannels fail at the loop.
     */
    private List<CreateSpec> channelsToCreate;

    public void start()
    {
        createChannels();
    }

    public void createChannels()
    {
        for (CreateSpec spec : channelsToCreate)
        {
            // A failure on one spec propagates and stops the remaining specs from being processed.
            createChannel(spec.chAttributes, spec.recreateIfExists);
        }
    }

    public void createChannel(nChannelAttributes chAttrs, boolean recreateIfExists)
    {
        // Lookup is by name only, so an existing channel with different attributes still counts as
        // found.
        nChannel ch = umTemplate.findChannel(chAttrs.getName());
        if (ch == null)
        {
            umTemplate.createChannel(chAttrs);
        }
        else
        {
            // Example: channel X exists and recreateIfExists is false, so nothing happens and X
            // keeps its old attributes. With true, X is deleted and then created from chAttrs.
            if (recreateIfExists)
            {
                // Deletion goes through the same template, so if the create that follows fails,
                // the channel is left deleted and not recreated.
                umTemplate.deleteChannel(chAttrs);
                umTemplate.createChannel(chAttrs);
            }
        }
    }


    public void setUmTemplate(UMAccessTemplate umTemplate)
    {
        this.umTemplate = umTemplate;
    }


    public void setChannelsToCreate(List<CreateSpec> channelsToCreate)
    {
        this.channelsToCreate = channelsToCreate;
    }


    public static class CreateSpec
    {
        /**
         * Created eagerly per spec, so the setters can be called in any order and each spec owns
         * its attributes.
         */
        private nChannelAttributes chAttributes = new nChannelAttributes();
        /**
         * False by default, which leaves an existing channel untouched.
         */
        private boolean recreateIfExists = false;

        /**
         * Exposes nChannelAttributes
         * @param autoDelete
         * @see nChannelAttributes
         */
        public void setAutoDelete(boolean autoDelete)
        {
            chAttributes.setAutoDelete(autoDelete);
        }

        /**
         * @param channelMode
         * @throws nIllegalArgumentException
         */
        public void setChannelMode(int channelMode) throws nIllegalArgumentException
        {
            // Any value the library rejects surfaces here, at configuration time, as
            // nIllegalArgumentException.
            chAttributes.setChannelMode(channelMode);
        }

        /**
         * @param clusterWide
         * @see nChannelAttributes
         */
        public void setClusterWide(boolean clusterWide)
        {
            chAttributes.setClusterWide(clusterWide);
        }

        /**
         * @param deadEventHandler
         * @see nChannelAttributes
         */
        public void setDeadEventHandler(nAbstractChannel deadEventHandler)
        {
            // This overload names the dead-event target by a channel object; the next one names it
            // by its attributes.
            chAttributes.setDeadEventHandler(deadEventHandler);
        }

        /**
         * @param deadEventHandler
         * @see nChannelAttributes
         */
        public void setDeadEventHandler(nChannelAttributes deadEventHandler)
        {
            chAttributes.setDeadEventHandler(deadEventHandler);
        }

        /**
         * @param durable
         * @see nChannelAttributes
         */
        public void setDurable(boolean durable)
        {
            chAttributes.setDurable(durable);
        }

        /**
         * @param maxEvents
         * @throws nIllegalArgumentException
         * @see nChannelAttributes
         */
        public void setMaxEvents(int maxEvents) throws nIllegalArgumentException
        {
            chAttributes.setMaxEvents(maxEvents);
        }

        /**
         * @param name
         * @throws nIllegalArgumentException
         * @see nChannelAttributes
         */
        public void setName(String name) throws nIllegalArgumentException
        {
            // The name set here is what createChannel later uses to look the channel up.
            chAttributes.setName(name);
        }

        /**
         * @param publishKeys
         * @see nChannelAttributes
         */
        public void setPublishKeys(nChannelPublishKeys[] publishKeys)
        {
            chAttributes.setPublishKeys(publishKeys);
        }

        /**
         * @param realm
         * @see nChannelAttributes
         */
        public void setRealm(nRealm realm)
        {
            chAttributes.setRealm(realm);
        }

        /**
         * @param ttl
         * @throws nIllegalArgumentException
         * @see nChannelAttributes
         */
        public void setTTL(long ttl) throws nIllegalArgumentException
        {
            chAttributes.setTTL(ttl);
        }

        /**
         * @param type
         * @throws nIllegalArgumentException
         * @see nChannelAttributes
         */
        public void setType(int type) throws nIllegalArgumentException
        {
            chAttributes.setType(type);
        }

        /**
         * @param uniqueId
         * @see nChannelAttributes
         */
        public void setUniqueId(long uniqueId)
        {
            chAttributes.setUniqueId(uniqueId);
        }


        /**
         * @param useJmsEngine
         * @see nChannelAttributes
         */
        public void setUseJMSEngine(boolean useJmsEngine)
        {
            // Exposed under a setter name, forwarding to the attribute object's useJMSEngine.
            chAttributes.useJMSEngine(useJmsEngine);
        }

        public void setUseMergeEngine(boolean useMergeEngine)
        {
            // Forwards to the attribute object's useMergeEngine in the same way.
            chAttributes.useMergeEngine(useMergeEngine);
        }


        /**
         * boolean that signals that the channel should be re-created if it already exists.
         * This allows you to redefine channel attributes
         * @return true if an existing channel is deleted and created again
         */
        public boolean isRecreateIfExists()
        {
            return recreateIfExists;
        }

        /**
         *
         * @see #isRecreateIfExists()
         * @param recreateIfExists
         */
        public void setRecreateIfExists(boolean recreateIfExists)
        {
            this.recreateIfExists = recreateIfExists;
        }
    }

}
