/*
 * Turns a domain object into a Nirvana consume event: transform builds the properties first, then
 * the body, and wraps both. Subclasses must supply the body bytes and may override the properties.
 */
package com.velnoza.jbp.um;

import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nEventProperties;

/**
 * Abstract base template class for creating a <code>com.pcbsys.nirvana.client.nConsumeEvent</code>
 * from a user-defined java <code>Object</code>.
 *
 */
public abstract class AbstractToEventTransformation<F> implements ToEventTransformation<F>
{
    protected final String DATE_FORMAT_STR = "MM/dd/yy";

    @Override
    public nConsumeEvent transform(F from)
    {
        nEventProperties umEventProps = createEventProperties(from);

        byte[] eventBody = createEventBody(from);

        return new nConsumeEvent(umEventProps, eventBody);
    }

    protected nEventProperties createEventProperties(F object)
    {
        // Default is an empty property set, so events carry only a body unless this is overridden.
        return new nEventProperties();
    }

    protected abstract byte[] createEventBody(F from);


}
