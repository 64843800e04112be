package com.braderex.common.sanmgr;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Joins IVersion with Remote so the version can be asked over RMI. getVersion is declared again
 * here, in a Remote interface, because RMI refuses a remote call to a method declared outside one.
 */
public interface IVersion_RMI extends Remote, IVersion {
    public String getVersion() throws RemoteException;
}
