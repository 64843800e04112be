package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.plugsnpeers.plugs.Identification;

import java.rmi.Remote;
import java.rmi.RemoteException;

// IRemoteContainer is the public "catalog" method for RMIC type Peers.
// Are specified for BradeRex implementations of Peer containers using RMI.
public interface IRemoteContainer extends Remote {
  
  // Retrieve stubs for all the PlugSurrogates owned by this container:
  public IRemotePlug[] getPlugsR() throws RemoteException;
  
  // Identification of container:
  public Identification aboutR() throws RemoteException;
  
  // Host's Identification as told to this container:
  public Identification getHostIdR() throws RemoteException;
  
  // Ask the container to kill itself ...
  public boolean exitR(Identification id) throws RemoteException;
}
