/*
 * Holds the remote handles a client uses to reach the server (login, SAN manager, performance,
 * policy engine and ping) together with a client token and a login timestamp. Fields are set only
 * by the two constructors and are read through getters; there are no setters. The copy constructor
 * copies references, so both objects share the same remote handles. toString reports the token,
 * the formatted login time and which handles are present.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.heartbeat.IPing;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * This is the GUI's handle to the SanMgr, Performance, and PolicyEngine interfaces that
 * it needs to talk to the server.
 */


public class BasicLoginInfo implements Serializable, IImmutable {
    //all interfaces for the LoginInfo object must be defined in methods not in the class definition.
    //all BasicLoginInfo members must be defined as immutables.
    static final long serialVersionUID = 1L;

    private ILogin _interfaceILogin = null;
    private ISanMgr _interfaceISanMgr = null;
    private IPerformance _interfaceIPerformance = null;
    private IRemotePolicyEngine _interfaceIRemotePolicyEngine = null;
    private IPing _interfaceIPing = null;
    /**
     * Stays 0 when the copy constructor is given null, like the timestamp below.
     */
    private long _clientToken = 0;
    private long _loginTimestamp = 0;

    public BasicLoginInfo( ISanMgr interfaceISanMgr, IPerformance interfaceIPerformance,
        IRemotePolicyEngine interfaceIRemotePolicyEngine, ILogin interfaceILogin, IPing interfaceIPing, 
	long clientToken, long loginTimestamp )
    {
        _interfaceISanMgr = interfaceISanMgr;
        _interfaceIPerformance = interfaceIPerformance;
        _interfaceIRemotePolicyEngine = interfaceIRemotePolicyEngine;
        _interfaceILogin = interfaceILogin;
	_interfaceIPing = interfaceIPing;
        _clientToken = clientToken;
        _loginTimestamp = loginTimestamp;
    }

    public BasicLoginInfo( BasicLoginInfo basicLoginInfo )
    {
        // A null source does not throw; it leaves every handle null and both longs at 0.
        if( basicLoginInfo == null ) return;
        _interfaceISanMgr = basicLoginInfo._interfaceISanMgr;
        _interfaceIPerformance = basicLoginInfo._interfaceIPerformance;
        _interfaceIRemotePolicyEngine = basicLoginInfo._interfaceIRemotePolicyEngine;
        _interfaceILogin = basicLoginInfo._interfaceILogin;
        _interfaceIPing = basicLoginInfo._interfaceIPing;
        _clientToken = basicLoginInfo._clientToken;
        _loginTimestamp = basicLoginInfo._loginTimestamp;
    }

    //methods that provide us with necessary data from the LoginInfo object.
    public ISanMgr getISanMgrInterface(){ return _interfaceISanMgr; }
    public IPerformance getIPerformanceInterface(){ return _interfaceIPerformance; }
    public IRemotePolicyEngine getIRemotePolicyEngineInterface(){ return _interfaceIRemotePolicyEngine; }
    public ILogin getILoginInterface(){ return _interfaceILogin; }
    public IPing getIPingInterface(){ return _interfaceIPing; }
    public long getClientToken(){ return _clientToken; }
    public long getLoginTimestamp(){ return _loginTimestamp; }

    /**
     * The timestamp is read as milliseconds since the epoch and formatted in the default locale's
     * FULL date and time style, so a zero value prints the epoch instant. Handles are shown only
     * as "null" or "present", and none of their own toString methods is called.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer( "BasicLoginInfo - " );

        // Debugging Id
        sb.append("ClientToken: ").append(_clientToken);

        // Login Time
        sb.append("  timestamp: ").append(
            (DateFormat.getDateTimeInstance( DateFormat.FULL, DateFormat.FULL )).format(
                new Date( _loginTimestamp ))
            );

        // Interface Presence
        sb.append("  ILogin: ")
          .append( _interfaceILogin==null ? "null" : "present" );
        sb.append("  ISanMgr: ")
          .append( _interfaceISanMgr==null ? "null" : "present" );
        sb.append("  IPerformance: ")
          .append( _interfaceIPerformance==null ? "null" : "present" );
        sb.append("  IPolicyEngine: ")
          .append( _interfaceIRemotePolicyEngine==null ? "null" : "present" );
        sb.append("  IPing: ")
          .append( _interfaceIPing==null ? "null" : "present" );
        // The trailing newline keeps entries on separate lines when several are appended in a row.
        sb.append('\n');

        return sb.toString();
    }
}
