package com.velnoza.jbp.um;

import com.pcbsys.nirvana.client.nBaseClientException;
import com.pcbsys.nirvana.client.nSession;

public interface UMSessionCallback<T>
{

    public T doInSession(nSession session) throws nBaseClientException;

}
