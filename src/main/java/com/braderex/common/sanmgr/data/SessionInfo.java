/*
 * Holds one client session's user, IP address, connection time and token. The constructor stores
 * its own clone of the user, while clone() copies fields shallowly, so a clone shares that same
 * User copy.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class SessionInfo 
    implements Serializable, IImmutable, IPubliclyCloneable {

    //Serializable/IImmutable
    static final long serialVersionUID = 1L;
    
    private User _user = null;
    private String _ipAddress = null;
    private long _connectedSince = 0;
    private long _clientToken = 0;

    public SessionInfo(
        User user, String ipAddress, long connectedSince, long clientToken) {
        // user must be non-null; cloning keeps later changes to the caller's User out of this
        // session.
        _user = (User)user.clone();
        _ipAddress = ipAddress;
        _connectedSince = connectedSince;
        _clientToken = clientToken;
    }

    public User getUser() { return _user; }
    public String getIPAddress() { return _ipAddress; }
    public long getConnectedSince() { return _connectedSince; }
    public long getClientToken() { return _clientToken; }

    //IPubliclyCloneable
    public Object clone() {
        SessionInfo clone = null;

        try {
            // If Object.clone throws, the failure is only logged and null is returned.
            clone = (SessionInfo)super.clone();
        } catch (CloneNotSupportedException ex) {
            Debug.printStackTrace(
                Debug.CRITICAL,
                "Clone failure for " + getClass().getName());
        }

        return clone;
    }
}
