/*
 * Extends BasicLoginInfo with the role, user, server name and license sent during login. The
 * constructor first passes the remote interfaces, client token and login timestamp to the
 * superclass, then stores its own fields, copying the user and the license so that later changes
 * to the caller's objects do not reach this instance. toString joins these fields with the
 * superclass text.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.license.LicenseInfo;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * The basic container of contact and identity information that is interchanged
 * during the server/client login operation.
 */
public class LoginInfo extends BasicLoginInfo implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    private int _role;
    private User _user;
    private String _serverName;
    private LicenseInfo _license;

    public LoginInfo(final int role,
                     final User user,
                     final String serverName,
                     final ISanMgr interfaceISanMgr,
                     final IPerformance interfaceIPerformance,
                     final IRemotePolicyEngine interfaceIRemotePolicyEngine,
                     final ILogin interfaceILogin,
                     final IPing interfaceIPing,
                     final long clientToken,
                     final ILicense license,
                     final long loginTimestamp)
    {
        super(interfaceISanMgr, interfaceIPerformance, interfaceIRemotePolicyEngine, interfaceILogin, interfaceIPing, clientToken, loginTimestamp);
        _role = role;
        // The user must be non-null, since clone is called on it directly.
        _user = (User)user.clone();
        _serverName = serverName;
        // A null license stays null; otherwise it is copied into a LicenseInfo, which getLicense
        // returns as an ILicense.
        _license = license == null ? null : new LicenseInfo(license);
    }

    /** Getter, 'role' */
    public int getRole()
    {
        return _role;
    }

    /** Getter, 'user' */
    public User getUser()
    {
        return _user;
    }

    /** Getter, 'serverName' */
    public String getServerName()
    {
        return _serverName;
    }

    /** Getter, 'license' */
    public ILicense getLicense()
    {
        return _license;
    }

    /**
     * Override of <code>Object.toString</code>; returns nicely formated string with the server name,
     * the role and the base login information.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer("LoginInfo - ");
        sb.append("Server Name: ").append(getServerName() );
        sb.append("  role: ").append(_role );
        sb.append("  server name: ").append(_serverName );
        // The superclass text is appended last, after the fields kept here.
        sb.append(super.toString());
        return sb.toString();
    }
}
