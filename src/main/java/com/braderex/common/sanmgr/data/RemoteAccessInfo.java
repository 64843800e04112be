/*
 * Holds the server's rules for remote client access: whether remote sessions are allowed, how
 * many, whether any client may connect, whether the access list allows or denies, and the list of
 * AccessElement entries pairing an IP address with a user name. The constructor deep-copies the
 * given list into a fresh ArrayList, while setAccessControlList stores whatever list it is given.
 * clone gives the copy its own list holding the same entries, and AccessElement clones its IP
 * address both when built and when cloned.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.coremodel.IPAddress;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.CollectionsUtil;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Information that manages the client use of and access to the server.
 */
public class RemoteAccessInfo implements Serializable, IPubliclyCloneable
{
    static final long serialVersionUID = 1L;

    private boolean _allowRemoteSessions = false;
    private int _maxRemoteSessions = 0;
    private boolean _allowAnyRemoteClient = false;
    private boolean _accessListAllow = true;
    /**
     * Created here so the constructor has an empty list to deep-copy into.
     */
    private List _accessControlList = new ArrayList();

    public List getAccessControlList()
    {
        return _accessControlList;
    }

    public void setAccessControlList(List accessControlList)
    {
        // Stores the caller's list itself, so later changes by the caller show through this
        // object; null is accepted, which is why clone checks for it.
        _accessControlList = accessControlList;
    }

    public boolean isAccessListAllow()
    {
        return _accessListAllow;
    }

    public void setAccessListAllow(boolean accessListAllow)
    {
        _accessListAllow = accessListAllow;
    }

    public boolean isAllowAnyRemoteClient()
    {
        return _allowAnyRemoteClient;
    }

    public void setAllowAnyRemoteClient(boolean allowAnyRemoteClient)
    {
        _allowAnyRemoteClient = allowAnyRemoteClient;
    }

    public boolean isAllowRemoteSessions()
    {
        return _allowRemoteSessions;
    }

    public void setAllowRemoteSessions(boolean allowRemoteSessions)
    {
        _allowRemoteSessions = allowRemoteSessions;
    }

    public int getMaxRemoteSessions()
    {
        return _maxRemoteSessions;
    }

    /**
     * The value is stored as given, with no range check.
     */
    public void setMaxRemoteSessions(int maxRemoteSessions)
    {
        _maxRemoteSessions = maxRemoteSessions;
    }

    /**
     * Constructor; sets the attributes, for granting  or revoking client access to the server,
     * based on the arguments.
     */
    public RemoteAccessInfo(final boolean allowRemoteSessions,
                            final boolean allowAnyRemoteClient,
                            final boolean accessListAllow,
                            final int maxRemoteSessions,
                            final List accessControlList)
    {
        _allowRemoteSessions = allowRemoteSessions;
        _allowAnyRemoteClient = allowAnyRemoteClient;
        _accessListAllow = accessListAllow;
        _maxRemoteSessions = maxRemoteSessions;
        try
        {
            // Copies each entry of the caller's list into the list created at the field
            // declaration.
            CollectionsUtil.deepCopy(accessControlList, _accessControlList);
        }
        catch (CloneNotSupportedException ex)
        {
            // On failure the error is logged and construction still completes, possibly with an
            // incomplete access list.
            Debug.printStackTrace(Debug.CRITICAL, "Clone failure for "+getClass().getName());
        }
    }

    public Object clone()
    {
        RemoteAccessInfo clone = null;
        try
        {
            // The copy gets its own _accessControlList holding the same entries, so adding or
            // removing entries in one does not affect the other.
            clone = (RemoteAccessInfo)super.clone();
            if (_accessControlList != null)
            {
                clone._accessControlList = new ArrayList(_accessControlList);
            }
        }
        catch (CloneNotSupportedException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, "Clone failure for "+getClass().getName());
        }
        return clone;
    }

    /** Encapulation of a user name and associated remote access IP address. */
    public static class AccessElement implements Serializable, IPubliclyCloneable
    {
        static final long serialVersionUID = 1L;

        private IPAddress _ipAddress = null;
        private String _userName = null;

        public AccessElement(final IPAddress ipAddress, final String userName)
        {
            // The IP address must be non-null; it is cloned so later changes to the caller's
            // address do not alter this entry.
            _ipAddress = (IPAddress)ipAddress.clone();
            _userName = userName;
        }

        /** Getter, 'userName' */
        public String getUserName()
        {
            return _userName;
        }

        /** Getter, 'ipAddress' */
        public IPAddress getIPAddress()
        {
            return _ipAddress;
        }

        public Object clone()
        {
            AccessElement clone = null;
            try
            {
                clone = (AccessElement)super.clone();
                // Gives the copy its own IP address; the user name is a String and can be shared.
                clone._ipAddress = (IPAddress)_ipAddress.clone();
            }
            catch (CloneNotSupportedException ex)
            {
                Debug.printStackTrace(Debug.CRITICAL, "Clone failure for "+getClass().getName());
            }
            return clone;
        }
    }

    /**
     * Displays the values of all parameters.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Allow remote sessions: ").append(_allowRemoteSessions);
        sb.append("   Max remote sessions: ").append(_maxRemoteSessions);
        sb.append("   Allow any remote client: ").append(_allowAnyRemoteClient);
        // The access list setting is shown as "allow" or "deny"; the list entries themselves are
        // not printed.
        sb.append("   Access list: ").append(_accessListAllow ? "allow" : "deny");
        return sb.toString();
    }
}
