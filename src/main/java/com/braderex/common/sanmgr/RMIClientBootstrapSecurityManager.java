package com.braderex.common.sanmgr;

import java.rmi.RMISecurityManager;

/**
  This security manager is to be used to bootstrap RMI security on client side.
  It permits class loader creation, connections, thread and thread group
  access and properties access.
 */
public class RMIClientBootstrapSecurityManager extends RMISecurityManager
{
	/** 
	* Allow creating a new class loader. 
	*/
	public synchronized void checkCreateClassLoader()
	{}

	/**
 	* Test the connections. 
 	* @param host The host.
 	* @param port The port.
 	*/
 	public synchronized void checkConnect(java.lang.String host, int port)
 	{}

	/**
 	* Check access in a thread. 
 	* @param t The thread.
 	*/
	public synchronized void checkAccess(java.lang.Thread t)
	{}

	/**
 	* Access thread groups.
 	* @param g The thread group.
 	*/ 	
	public synchronized void checkAccess(java.lang.ThreadGroup g)
	{}

	/**
 	* Check properties access.
 	*/
 	public synchronized void checkPropertiesAccess()
 	{}
}
