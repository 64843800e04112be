/*
 * Exports a local IPlug over RMI: each remote call is passed straight to the wrapped plug. Its
 * Identification marks it as a surrogate for that plug, contained by the host identity given at
 * construction.
 */
package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteSurrogatePlug extends UnicastRemoteObject implements IRemotePlug {

	IPlug hostPlug;
	Identification myId = new Identification("RemoteSurrogatePlug", "BradeRex", 0, null);

	public RemoteSurrogatePlug(IPlug plug, Identification host) throws RemoteException {
		hostPlug = plug;
		// Reads plug.about() once, so later changes to the plug's identity are not reflected here.
		myId.setSurrogateFor(plug.about());
		myId.setContainedBy(host);
	}

	public Identification aboutR() {
		return myId;
	}

	public Capability[] capabilitiesR() {
		return hostPlug.capabilities();
	}

	public PlugResponseRecord[] updateR(Capability[] requirements, long freshness) {
		return hostPlug.update(requirements, freshness);
	}

	public PlugResponseRecord updateR(Capability requirement, long freshness, Object parameters) {
		return hostPlug.update(requirement, freshness, parameters);
	}
} // class
