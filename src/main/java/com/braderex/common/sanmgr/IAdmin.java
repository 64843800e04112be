package com.braderex.common.sanmgr;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface that exposes administrative functionality.
 *
 */
public interface IAdmin extends Remote {
    /**
     * Shutdown the remote server, attempting to callback the listener that was
     * registered with the server with the passed message if given.
     *
     * @param message Message.
     *
     * @throws SANMgrException
     * @throws RemoteException
     */
    public void shutdown(String message) throws RemoteException, SANMgrException;
}
