package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.common.debug.Debug;
import com.braderex.plugsnpeers.peers.PeerConstants;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

import java.rmi.RemoteException;

public class SurrogatePlug implements IPlug
{

	// Members
	IRemotePlug remotePlug;
	IContainer myContainer;
	Identification myId;
	String faultType;


	// Ctor
	public SurrogatePlug(IRemotePlug remotePlug, String faultType)
	{
		// get our id
		this.remotePlug = remotePlug;
		// faultType is the status put into every fault record this surrogate builds, so the caller
		// decides how a broken link is reported.
		this.faultType = faultType;
		Identification remoteId;
		try
		{
			// The remote identity is fetched only once, here. If the link fails at this point, the
			// placeholder id stays for this object's lifetime.
			remoteId = remotePlug.aboutR();
		}
		catch (RemoteException ex)
		{
			// make a fake id for the broken link
			remoteId = new Identification("FAILED REMOTE PLUG", "UNKNOWN", 0, null);
		}
		// The surrogate's own identity is fixed. The remote plug's identity is attached to it as
		// the one it stands in for.
		myId = new Identification("Surrogate Plug", "BradeRex", 0, null);
		myId.setSurrogateFor(remoteId);
	}


	// Methods used by the PlugsNPeers communication framework

	/**
	 * Provides the identity of this component and who contains it.
	 * @return Identification
	 */

	public Identification about()
	{
		return myId;
	}
	/**
	 * Provides local listing of all capabilities supported by this plug.
	 * @return Capability[]
	 */
	public Capability[] capabilities()
	{
		try
		{
			return remotePlug.capabilitiesR();
		}
		catch (RemoteException ex)
		{
			Debug.printStackTrace(Debug.CRITICAL, PeerConstants.PEER_TAG, "Surrogate Plug", ex);
			// An empty array on failure means this plug adds no capabilities to a catalog refresh.
			return new Capability[0];
		}
	}
	/**
	 * Attaches the plug to it's container.
	 * @param newContainer IContainer
	 */
	public void setContainer(IContainer newContainer)
	{
		// record the new container
		myContainer = newContainer;
		// update the ID
		myId.setContainedBy(myContainer.about());
	}
	/**
	 * The plug's access to it's container.
	 * @return IContainer
	 */
	public IContainer getContainer()
	{
		return myContainer;
	}
	/**
	 * The container invokes this function to ask the plug to update one or more of its capabilities.
	 * @param requirements Capability[]
	 * @param freshness long
	 * @return PlugResponseRecord[]
	 */
	public PlugResponseRecord[] update(Capability[] requirements, long freshness)
	{
		PlugResponseRecord[] responses;

		try
		{
			return remotePlug.updateR(requirements, freshness);
		}
		catch (RemoteException ex)
		{
			Debug.printStackTrace(Debug.CRITICAL, PeerConstants.PEER_TAG, "Surrogate Plug", ex);
			// One fault record per requirement keeps the reply index-aligned with the request. A
			// null requirements array throws NullPointerException here.
			responses = new PlugResponseRecord[requirements.length];
			for (int i=0; i<responses.length; i++)
			{
				responses[i] = new PlugResponseRecord(faultType, 0, "RemoteException");
			}
			return responses;
		}
	}

	public PlugResponseRecord update(Capability requirement, long freshness, Object parameters)
	{
		try
		{
			return remotePlug.updateR(requirement, freshness, parameters);
		}
		catch (RemoteException ex)
		{
			Debug.printStackTrace(Debug.CRITICAL, PeerConstants.PEER_TAG, "Surrogate Plug", ex);
			return new PlugResponseRecord(faultType, 0, "RemoteException");
		}
	}
} // SurrogatePlug
