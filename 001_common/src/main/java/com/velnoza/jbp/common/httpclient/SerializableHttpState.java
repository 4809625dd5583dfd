package com.velnoza.jbp.common.httpclient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpState;

/**
 * HttpState that writes and reads its cookies and credentials
 * through custom writeObject and readObject methods.
 */
public class SerializableHttpState extends HttpState implements Serializable {
   	
   	/**
   	 * Returns an HttpState instance with the cookies
   	 * from the previous state.
   	 * 
   	 * @param copyFrom An instance of org.apache.commons.httpclient.HttpState from which
   	 *        we copy the cookies. This can be a SerializableHttpState or an HttpState.
   	 * @return The resulting SerializableHttpState
   	 */
   	public static SerializableHttpState readCookiesFrom(HttpState copyFrom) {
   		// An existing SerializableHttpState is returned as is, not copied, so later changes to the
   		// result also change the argument.
   		if (copyFrom instanceof SerializableHttpState) 
   			return (SerializableHttpState)copyFrom;
   		// Only cookies are carried over. Credentials and proxy credentials of a plain HttpState
   		// are left behind.
   		Cookie[] cookies = copyFrom.getCookies();
		SerializableHttpState newState = new SerializableHttpState();
		newState.addCookies(cookies);
   		return newState;
   	}
   	
   	
   	/**
   	 * Writes out the fields of this object.
   	 * @param out The object to which we are writing the fields.
   	 */
   	private void writeObject(ObjectOutputStream out) throws IOException {
   		// The order of cookies, then credentials, then proxy credentials must match the order
   		// readObject reads them in.
   		out.writeObject(cookies);
   		out.writeObject(credMap);
   		out.writeObject(proxyCred);
   	}
   	
   	/** Read in the fields for this object */
   	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
   		cookies = (ArrayList)in.readObject();
   		
   		credMap = (HashMap)in.readObject();
   		proxyCred = (HashMap)in.readObject();
   	}
}
