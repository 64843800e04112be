package com.braderex.common.sanmgr;

import com.braderex.common.exception.ValidationException;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.sanmgr.data.LoginInfo;
import com.braderex.common.sanmgr.data.SANInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * 
 * Interface to the remote client login.
 *
 */
public interface ILogin extends Remote, IPing {
    
    /**
     * Return the SAN information.
     * @throws SANMgrException
     * @throws RemoteException
     */
    public SANInfo getSANInfo() throws RemoteException, SANMgrException;
    
    /**
     * Return server properties.
     * @return server properties
     * @throws RemoteException
     * @throws SANMgrException
     */
    public HashMap getServerProperties() throws RemoteException, SANMgrException;
    
    /**
     * Return license for this server.
     * @return server's license
     * @throws RemoteException
     * @throws SANMgrException
     */
    public ILicense getLicense() throws RemoteException, SANMgrException;
    
    /**
     * Return name of the server.
     * @return server name
     * @throws RemoteException
     * @throws SANMgrException
     */
    public String getServerName() throws RemoteException, SANMgrException;
    
    /**
     * Return version of the server.
     * @return server version
     * @throws RemoteException
     * @throws SANMgrException
     */
    public String getServerVersion() throws RemoteException, SANMgrException;
    
    /**
     * Log in to the SAN Manager server.
     * @param user user name
     * @param password password
     * @param listener listener for callbacks
     * @return LoginInfo information object pertaining to the client session
     * @throws RemoteException rmi error occurred
     * @throws ValidationException authentication failure
     * @throws SANMgrException server error occurred
     */
    public LoginInfo login(String user, String password, ISANMgrListener listener) throws RemoteException, ValidationException, SANMgrException;

    /**
     * Log out of the SAN Manager server.
     * @param sessionId 
     *
     * @throws RemoteException rmi error occurred
     * @throws SANMgrException server error occurred
     */
    public void logout(long sessionId) throws RemoteException, SANMgrException;
    
    /**
     * Is the server ready for use?
     * @return is server ready?
     * @throws RemoteException
     */
    public boolean isReady() throws RemoteException;

    /**
     * Echo the IP address of the calling client.
     * For use by IPing type object.
     * @return IP address
     * @throws RemoteException
     */
    public String ipEcho() throws RemoteException;
}
