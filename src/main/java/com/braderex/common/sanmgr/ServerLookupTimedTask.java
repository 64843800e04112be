/*
 * Finds an RMI registry on a host by probing candidate ports in parallel, one thread per port, and
 * returns the version and SANMgr remote objects of the first server that answers. The caller
 * starts the LookupTask threads, then waits on a shared monitor for at most WAIT_PERIOD
 * milliseconds. Each task that reaches a definite outcome records itself through
 * setSuccessfulTask, where only the first report is kept, and then notifies the monitor. A static
 * set of host:port strings keeps two threads from probing the same address at once, even across
 * separate lookups.
 */
package com.braderex.common.sanmgr;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.VersionIncompatibleException;
import com.braderex.common.util.IPortAlgorithm;
import com.braderex.common.util.PortAlgorithm;
import com.braderex.common.util.PropertiesUtil;

import java.rmi.AccessException;
import java.rmi.Remote;
import java.rmi.UnknownHostException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ServerLookupTimedTask 
{
	private static final DebugTag _TAG = DebugTag.createDebugTag(
			"ServerLookupTimedTask", null);
	
	/** Set this runtime property to get verbose messages about client/server
	 * connections.
	 * eg.  "java ... -Dsanavigator.serverContact.verbose= "
	 */
	private static boolean EXTRA_DEBUG = 
		System.getProperty("braderex.serverContact.verbose") != null;	

	/**
	 * The maximum number of ports that are tried at the same time, 
	 * each in its own thread. 
	 */
	private static int NUM_TRIES = 10;	

	/**
	 * The number of milliseconds to wait for a lookup task to succeed. 
	 */
	private static int WAIT_PERIOD = 
			PropertiesUtil.getInt(System.getProperties(), 
				"braderex.serverContact.timeout", 15000);

	/**
	 * Keeps track of the host:port combos that are currently being 
	 * attempted by another thread. 
	 */
	private static Set attemptingSet = Collections.synchronizedSet(new HashSet());	

	/**
	 * The first LookupTask to report an outcome; written once and read only through the
	 * synchronized accessors on this instance.
	 */
	private LookupTask successfulTask;
	/**
	 * The caller waits on this object and each reporting task notifies it.
	 */
	private Object monitor = new Object();
	
	public static ServerLookupInfo getServerLookupInfo(
			IVersionCompatibility versionCompatibility,
			String host, 
			String name,				
			String onBehalfOf)		
		throws VersionIncompatibleException, RemoteLookupException
	{
		// A fresh instance per call gives each lookup its own successfulTask and monitor, so
		// concurrent lookups do not see each other's results.
		ServerLookupTimedTask task = new ServerLookupTimedTask();
		return task.getServerLookupInfo(versionCompatibility, host, onBehalfOf);
	}

	public ServerLookupInfo getServerLookupInfo(
			IVersionCompatibility versionCompatibility,
			String host, 
			String onBehalfOf)
		throws VersionIncompatibleException, RemoteLookupException
	{
		IPortAlgorithm algorithm = null;
		String portProperyString = 
			System.getProperty("braderex.registry.port");
		// A parseable property, such as "1099", gives one fixed port; an unparseable one is
		// ignored and the default PortAlgorithm is used instead.
		if (portProperyString != null)
		{
			try
			{
				int port = Integer.parseInt(portProperyString);
				algorithm = new FixedPortAlgorithm(port);
			}
			catch (NumberFormatException ex)
			{
			
			}
		}
		
		if (algorithm == null)
		{
			algorithm = new PortAlgorithm();		
		}
		
		// Starts at most NUM_TRIES threads and stops early once the algorithm returns -1; with a
		// fixed port only one thread starts, because the second getPort call returns -1.
		for (int i = 0; i < NUM_TRIES; ++i)
		{
			int nextPort = algorithm.getPort();
			if (nextPort == -1)
			{
				break;
			}
			
			// The threads are not joined and may keep running after this method returns.
			Thread t = new Thread(
					new LookupTask(host, nextPort, versionCompatibility, 
							onBehalfOf), 
					"LookupTask try " + (i + 1) + ", host " + host + ":" + nextPort +
					" onBehalfOf " + onBehalfOf);
			t.start();
		}
		
		long startTime = System.currentTimeMillis();
		try
		{
			// The check and the wait happen under the monitor lock, and a task takes that lock
			// only to notify after recording itself, so a report is never missed: either it is
			// seen here or the notify comes after the wait begins.
			synchronized (monitor)
			{
				if (getSuccessfulTask() == null)
				{
					monitor.wait(WAIT_PERIOD);
				}
			}
		}
		catch (InterruptedException ex)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG, "Monitor wait interrupted");
		}
		if (EXTRA_DEBUG)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG, "getServerLookupInfo() woke up after " +
					(System.currentTimeMillis() - startTime));
		}
		// Null here means no task reported within the wait period, for example when every port
		// simply failed to connect.
		LookupTask task = getSuccessfulTask();
		if (task != null)
		{
			if (task.exception != null)
			{
				Debug.println(Debug.INFORMATIONAL, _TAG, "exception while running a LookupTask");
				if (EXTRA_DEBUG)
				{
					Debug.printStackTrace(Debug.INFORMATIONAL, _TAG, 
	        				"", task.exception);
				}
				// A version mismatch is rethrown as is; unknown-host and access errors are wrapped
				// in RemoteLookupException.
				if (task.exception instanceof VersionIncompatibleException)
        		{
        			throw (VersionIncompatibleException)task.exception;
        		}
        		throw new RemoteLookupException(task.exception);					
			}

			Debug.println(Debug.INFORMATIONAL, _TAG, "Found a server at port " + task.port);
            return task.getLookupInfo();
        }
        else
        {
        	Debug.println(Debug.INFORMATIONAL, _TAG, "Could not find a server on " + host +
        			" (onBehalfOf " + onBehalfOf + ")");
        	throw new RemoteLookupException("Could not find a server on " + host);
        }		
	}
	
	/**
	 * Only the first report sticks: if port A reports an incompatible version before port B finds
	 * a compatible server, the caller throws A's exception.
	 */
	private synchronized void setSuccessfulTask(LookupTask task)
	{
		if (successfulTask == null)
		{
			successfulTask = task;
		}
	}
	
	private synchronized LookupTask getSuccessfulTask()
	{
		return successfulTask;
	}

	/**
	 * Runs on its own thread and reaches the enclosing instance's monitor and setSuccessfulTask.
	 */
	private class LookupTask implements Runnable
	{
		private String host;
		private int port;
		private IVersionCompatibility versionCompatibility;
		private String onBehalfOf;
		private IVersion version;		
		private Remote sanmgr;
		private String clientIP;
		/**
		 * Set for an incompatible version, an unknown host or an access error; each of these still
		 * ends the caller's wait early.
		 */
		private Exception exception;
		private long start;
		
		public LookupTask(
				String host, int port, 
				IVersionCompatibility versionCompatibility, 
				String onBehalfOf)
		{
			this.host = host;
			this.port = port;
			this.versionCompatibility = versionCompatibility;
			this.onBehalfOf = onBehalfOf;
		}
		
		public ServerLookupInfo getLookupInfo()
		{
			return new ServerLookupInfo(version, sanmgr, clientIP);
		}

		/**
		 * The task is recorded before the notify so the woken caller finds it.
		 */
		public void setSuccessful()
		{
			debug("about to make myself successful; " + 
					(exception == null ? " no exception" : " encountered exception"));
			ServerLookupTimedTask.this.setSuccessfulTask(this);
			synchronized (monitor)
			{
				monitor.notify();
			}
		}

		private void extraDebug(String msg)
		{
			if (EXTRA_DEBUG)
			{
				debug(msg);
			}
		}
		
		private void debug(String msg)
		{
			if (Debug.isPrintable(Debug.INFORMATIONAL, _TAG))
			{
				Debug.println(Debug.INFORMATIONAL, _TAG, decoratedDebugMsg(msg));
			}
		}
		
		private String decoratedDebugMsg(String msg)
		{
			// Milliseconds since run began.
			long elapsed = System.currentTimeMillis() - start;
			return "LookupTask for " + host + ":" + port +
			" - " + msg + " (onBehalfOf " + onBehalfOf + ")" +
					" (elapsed time = " + elapsed + ")";
		}
		
		public void run()
		{
			start = System.currentTimeMillis();
			String connStr = this.host + ":" + this.port;
			
			// another thread is already trying this host:port; wait until it is done
			synchronized (attemptingSet)
			{
				// add returns false while another thread holds this host:port, so this thread
				// waits until that one removes it and calls notifyAll, then tries again.
				while (!attemptingSet.add(connStr))
				{
					try
					{
						attemptingSet.wait();
					}
					catch (InterruptedException ex)
					{
						// Returning here is harmless, as nothing was added to the set.
						return;
					}
				}
			}
			
			try
			{
				extraDebug("trying to connect");
				Registry reg = LocateRegistry.getRegistry(this.host, this.port);
								
                // The registry list call is the first remote call, so connection failures surface
                // here.
                String[] list = reg.list();
                debug("found lookup list " + Arrays.asList(list));
                
                this.version = 
                    (IVersion) reg.lookup("BradeRexVersion");
                extraDebug("able to lookup version remote object");
                String versionStr = this.version.getVersion();
                // An incompatible server is still reported through setSuccessful, so the caller
                // stops waiting and throws.
                if (!this.versionCompatibility.isVersionCompatible(versionStr))
                {
                	debug("found *incompatible* server version " + versionStr);
                	this.exception = 
                		new VersionIncompatibleException("Incompatible version of server", versionStr);
                }
                else
                {
                	extraDebug("found compatible server version: " + versionStr);
                	this.sanmgr = reg.lookup("SANMgr");
                	extraDebug("able to lookup sanmgr remote object");
                	// Asks the server for the client's IP address as the server sees it.
                	this.clientIP = ((ILogin)this.sanmgr).ipEcho();
                }
				this.setSuccessful();
			}
            catch (UnknownHostException ex)
			{
				this.exception = ex;
				this.setSuccessful();
			}
			catch (AccessException ex)
			{
				this.exception = ex;
				this.setSuccessful();
			}
			catch (Exception ex)
			{				
				extraDebug("Unsuccessful lookup; took " + (System.currentTimeMillis() - start));
				if (EXTRA_DEBUG)
				{
					Debug.printStackTrace(Debug.INFORMATIONAL, _TAG,
							decoratedDebugMsg("exception:"), ex);
				}
			}
			if (this.exception != null && EXTRA_DEBUG)
			{
				Debug.printStackTrace(Debug.INFORMATIONAL, _TAG,
						decoratedDebugMsg("exception:"), this.exception);
			}
			// Runs on every path after the add, so threads waiting on the same host:port can go
			// ahead.
			synchronized (attemptingSet)
			{
				attemptingSet.remove(connStr);
				attemptingSet.notifyAll();
			}
			extraDebug("thread terminating");
		}
	}
	
	static int numSockets = 0;

	/**
	 * Yields its one port on the first getPort call and -1 after that.
	 */
	private static class FixedPortAlgorithm implements IPortAlgorithm
	{
		private int _port;
		private boolean _portWasGot = false;
		FixedPortAlgorithm(int port)
		{
			_port = port;
		}
		public int getPort()
		{
			if (_portWasGot) {
				return -1;
			}
			_portWasGot = true;
			return _port;
		}
		public int[] getPorts()
		{
			return new int[] {_port};
		}
	}
	
	/**
 	* The main test method.
 	* @param args The arguments, not used.
 	*/	
 	public static void main(String[] args)
 	{
 		// Debug is off until it is started, and every line this prints goes through it.
 		Debug.quickStart();
 		Debug.setShowAll(true);
 		ServerLookupTimedTask task = new ServerLookupTimedTask();
 		ServerLookupInfo info = null;
 		try
 		{
 			// The version check accepts anything, so the first reachable registry on localhost is
 			// reported.
 			info = getServerLookupInfo(
 				new IVersionCompatibility()
 				{
 					public boolean isVersionCompatible(String version)
 					{
 						return true;
 					}
 				}, "localhost", "", "");
 		}
 		catch (Exception e)
 		{
 			Debug.printStackTrace(Debug.INFORMATIONAL, _TAG, "", e);
 		}
 		// info stays null when the lookup threw.
 		if (info != null)
 		{
 			Debug.println(Debug.INFORMATIONAL, _TAG, "client ip: " + 
 					info.getClientIP());
 		}
 	
 	}
	
}
