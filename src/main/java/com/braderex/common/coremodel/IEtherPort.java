/*
 * Read-only view of an ether port: its MAC address, its IP link connections, and whether those
 * connections have been set.
 */
package com.braderex.common.coremodel;

public interface IEtherPort extends IEtherPortAttributes, INetworkPort {
    
    ////////////////////////////////////////////////////////////////////////////////
	//
	//    Accessors and Mutators
	//
    ////////////////////////////////////////////////////////////////////////////////
	
	public String getMacAddress();
	public IIPLink[] getConnections();
	public boolean isConnectionsSet();
	
}
