package com.velnoza.jbp.common.httpclient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * class CookieStore provides a thread safe mechanism for managing (saving/reading)
 * cookies to the HttpState.
 *
 * <p>Note: This class is serializable. The locks are transient, so they are
 * re-initialized on deserialization.
 */
public class CookieStore implements Serializable {

    /** the static logger */
    private static final Log logger = LogFactory.getLog(SerializableHttpState.class);
	
	/** List of current cookies that haven't expired. */
	private ArrayList<Cookie> cookies;
	
	/** Read/write locks guarding the cookie list; not serialized, re-created by initLocks(). */
	private transient Lock read;
	private transient Lock write;
    
    /** Constructor. */
    public CookieStore(){
    	this.cookies = new ArrayList<Cookie>();
    	initLocks();
    }

    /**
     * Re-creates the locks after deserialization, otherwise they would be null.
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	// The cookie list is restored first, then the transient locks are rebuilt because they
    	// come back null.
    	in.defaultReadObject();
    	initLocks();
    }
    
    private void initLocks(){
    	// Both locks come from one ReentrantReadWriteLock, so readers exclude writers and the
    	// write-lock holder may lock again.
    	ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    	this.read  = lock.readLock();
    	this.write = lock.writeLock();
    }
    
    /**
     *  Reads cookies from the passed <tt>HttpState</tt> state.
     *
     *  This method is thread safe, it locks the cookie list first.
     *
     *  @param httpState    <tt>HttpState</tt> to read the cookies from
     *
     */
    public void readFromHttpState( HttpState httpState )
    {
        // The cookies are fetched before locking; only this store's list is guarded, not the
        // HttpState.
        Cookie[] cookies = httpState.getCookies();

        // Write lock required as we will manipulate the list
        this.write.lock();
        try {

            for ( int i = 0; i < cookies.length; i++ )
            {
                Cookie curCookie = cookies[i];
                // addCookie takes the write lock again, which works only because the lock is
                // reentrant.
                addCookie( curCookie );
            }
        } finally {
            this.write.unlock();
        }
    }

    /**
     *  Write the cookies list to the passed <tt>HttpState</tt> state.
     *
     *  This method is thread safe, it locks the cookie list first.
     *
     *  @param httpState    <tt>HttpState</tt> to write the cookies to
     */
    public void writeToHttpState( HttpState httpState )
    {

        Cookie[] cookiesArray = null;

        // Read needed because we're not manipulating cookies list
        this.read.lock();
        try {
            // The list is copied under the read lock, which is released before the HttpState is
            // touched, so a slow state never blocks writers.
            cookiesArray = this.cookies.toArray( new Cookie[this.cookies.size()]);
        } finally {
            this.read.unlock();
        }
        // This merges into the state, and cookies already there are not cleared first.
        httpState.addCookies(cookiesArray);
    }

    /**
     *  Removes cookies that have expired by the current date.
     */
    public boolean purgeExpiredCookies()
    {
    	if(logger.isTraceEnabled()) {
    		logger.trace( "enter HttpState.purgeExpiredCookies()");
    	}

        // The current time is the cutoff.
        return purgeExpiredCookies( new Date() );
    }

    /**
     *  Removes expired cookies from the list with a give date.
     *  This method is thread safe, it locks cookies first.
     */
    public boolean purgeExpiredCookies( Date date )
    {
        this.write.lock();
        try {
            boolean removed = false;
            // Every cookie expired at the given date is removed, and the result reports whether
            // any went.
            for ( Iterator it = this.cookies.iterator(); it.hasNext(); ) {
                if (((Cookie) it.next()).isExpired( date )) {
                    // Use iterator to avoid ConcurrentModificationException
                    it.remove();
                    removed = true;
                }
            }
            return removed;
        } finally {
            this.write.unlock();
        }
    }
    
    /**
     * Attempts to add the Cookie to this store.
     * Only valid cookies will be added. removes the old value based on <b>equal()</b> and
     * if the added one is expired then the existing one is removed and
     * this one is not added either. This method is thread safe, it locks cookies first.
     *
     * @param cookie the Cookie to be added
     */
    private void addCookie(Cookie cookie)
    {
    	if (cookie != null) {
            this.write.lock();
            try {
                // first remove any old cookie that is equivalent
                for (Iterator it = this.cookies.iterator(); it.hasNext();) {
                	Cookie tmp = (Cookie) it.next();
                    // Cookie.equals decides which entry is replaced. Only the first match goes,
                    // and since every add passes through here the list keeps at most one equal
                    // cookie.
                    if (cookie.equals(tmp)) {
                        // Use the iterator here to avoid concurrent modification to the array
                        it.remove();
                        break;
                    }
                }
                // An expired incoming cookie still removes its older match, so it works as a
                // delete.
                if (!cookie.isExpired()) {
                	this.cookies.add(cookie);
                }
            } finally {
                this.write.unlock();
            }
        }
    }
    
}
