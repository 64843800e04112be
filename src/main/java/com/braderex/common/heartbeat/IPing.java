package com.braderex.common.heartbeat;

import com.braderex.common.sanmgr.SANMgrException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *  <p>IPing</p>
 *  <p>Description:
 *     RMI ping interfaces that let the client and the SANMgr know whether
 *     they are in contact with each other.
 *
 *  </p>
 *
 */

public interface IPing extends Remote
{
    
    /**
     * Ping the server to see if it is alive.
     *
     * pingSession() will at least catch the client connection exception.
     *
     */
    public HeartbeatData pingServer() throws RemoteException;

    /**
     * Ping the server on behalf of the session identified by the client token.
     */
     public HeartbeatData pingSession(long clientToken)
         throws SANMgrException, RemoteException;
}
