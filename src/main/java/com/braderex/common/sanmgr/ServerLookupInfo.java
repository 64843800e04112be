package com.braderex.common.sanmgr;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.rmi.Remote;

/**
 * Holds what one lookup found: the version object, the SANMgr remote, and the client address
 * echoed back by the server.
 */
public class ServerLookupInfo implements Serializable, IImmutable,
		IPubliclyCloneable
{
	static final long serialVersionUID = 1L;
	private static final DebugTag _TAG = DebugTag.createDebugTag(
			"ServerLookupInfo", null);
	
	private IVersion _version = null;
	private Remote _remote = null;

	/** 
	 * IP address of the client process, as seen from the server.
	 */
	private String _clientIP = null;
	
	/** 
	 * Constructor
	 * @param version The server version object
	 * @param remote Remote interface to the server SANMgr remote object
	 * @param clientIP client IP address 
	 */
	public ServerLookupInfo(IVersion version, Remote remote, 
		String clientIP)
	{
		_version = version;
		_remote = remote;
		_clientIP = clientIP;
	}
	
	/**
 	* Get the server version.
 	* @return The server version.
 	*/ 	
 	public String getVersion()
 	{ 	
 		String versionString = null; 		
 		try
		{
 			// Any failure, including a null _version, is logged and reported as "Unknown". This
 			// method therefore never returns null.
 			versionString = _version.getVersion();
		}
		catch (Exception ex)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG, 
				"Trouble getting server version: " + ex.getMessage());
		}
		
		if (versionString == null)
		{
			versionString = "Unknown";
		}
 		
 		return versionString;
 	}
	
	/**
 	* Get the remote object.
 	* @return The remote object.
 	*/ 	
 	public Remote getRemote()
 	{
 		return _remote;
 	}

 	/**
 	* Get the IP address of the client process, as seen from the server
 	* @return A string representation of the client process IP address.
 	*/
	public String getClientIP()
	{
		return _clientIP;
	}
	
 	/**
 	* Clone the info object.
 	* @return The clone.
 	*/
 	public Object clone()
 	{
 		ServerLookupInfo clone = null;
		
		try
		{
			// This is a shallow copy, so the clone shares the same version and remote references.
			clone = (ServerLookupInfo)super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			Debug.printStackTrace(Debug.CRITICAL,
				"Clone failure for " + getClass().getName()
			);
		}
		
		// This is null if cloning failed. The failure is only logged.
		return clone;
 	}
	
}
