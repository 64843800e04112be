package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

import java.rmi.Remote;
import java.rmi.RemoteException;

// IRemotePlug defines the public methods of a remote Plug.
// Its implementation must satisfy the rules for objects
// to be passed over RMI.
public interface IRemotePlug extends Remote {
  
  // Identify the kind of Plug and other important info:
  public Identification aboutR() throws RemoteException;
  
  // Take an inventory of the Capabilities of the Plug; possibly null:
  public Capability[] capabilitiesR() throws RemoteException;
  
  // Update or refresh the Plug, for one or more capabilities:
  public PlugResponseRecord[] updateR(Capability things[], long idleTime) throws RemoteException;
  
  public PlugResponseRecord updateR(Capability thing, long idleTime, Object param) throws RemoteException;
}
