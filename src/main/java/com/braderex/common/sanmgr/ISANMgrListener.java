package com.braderex.common.sanmgr;

import com.braderex.common.exception.FileTransferException;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.MessageInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.util.FileTransfer;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.EventListener;
import java.util.List;

/**
 * A callback interface for the SAN Navigator. Implemented by the SAN manger
 * client to tie into events in the SAN Navigator.
 * 
 */
public interface ISANMgrListener extends Remote, EventListener, Serializable {
	/**
	 * Version value to use when a client's version is not known. Every method here is called by
	 * the server on an exported client object over RMI, so any callback can throw RemoteException
	 * once the client is unreachable. File transfer packets are pulled one per call until null
	 * comes back.
	 */
	public static final String UNKNOWN_CLIENT_VERSION = "Unknown";

	/**
	 * Returns the client version.
	 * 
	 * @throws java.rmi.RemoteException
	 * @throws SANavClientException
	 * @return client version
	 */
	public String getClientVersion() throws RemoteException, SANavClientException;

	/**
	 * Mirror the passed set of ManagedElement across the rmi link.
	 * 
	 * @param added Collection of Elements added to the server
	 * @param removed Collection of Elements removed from the server
	 * @throws RemoteException
	 * @throws SANavClientException
	 */
	public void mirrorManagedElements(Collection added, Collection removed) throws RemoteException, SANavClientException;

	/**
	 * Alert the client that a server configuration property has changed.
	 * 
	 * @param evt event
	 * @throws RemoteException
	 * @throws SANavClientException
	 */
	public void serverPropertyChange(PropertyChangeEvent evt) throws RemoteException, SANavClientException;

	/**
	 * Get the next file transfer packet to send to the server. Returns null if there are no more packets to send.
	 * 
	 * @param transferId transferId of the packet to return
	 * @return next packet to send to the server, null if no more.
	 * @throws RemoteException
	 * @throws FileTransferException
	 * @throws SANavClientException 
	 */
	public FileTransfer.Packet getNextFileTransferPacket(long transferId) throws RemoteException, FileTransferException, SANavClientException;

	/**
	 * Cancel an active file transfer session.
	 * 
	 * @param transferId transferId of the session to cancel.
	 * @throws RemoteException
	 * @throws FileTransferException
	 * @throws SANavClientException 
	 */
	public void cancelFileTransferSession(long transferId) throws RemoteException, FileTransferException, SANavClientException;

	/**
	 * Called when physical discovery completes or zoning.
	 * 
	 * @throws RemoteException
	 * @throws SANavClientException 
	 */
	public void discoveryZoningUpdated() throws RemoteException, SANavClientException;

	/**
	 * Callback used to broadcast events from the server. The List is a list of {@link com.braderex.common.event.Event} objects.
	 * 
	 * @param list list of events.
	 * @throws RemoteException
	 * @throws SANavClientException 
	 */
	public void eventsOccurred(List list) throws RemoteException, SANavClientException;

	/**
	 * Alert the client that the server policy engine has been updated.
	 * 
	 * @throws RemoteException
	 * @throws SANavClientException 
	 */
	public void policyEngineChanged() throws RemoteException, SANavClientException;

	/**
	 * Alert the client that the discovery information changed.
	 * 
	 * @param discoveryInfo
	 *            current discovery info
	 * @throws RemoteException
	 * @throws SANavClientException 
	 */
	public void discoveryInfoChanged(DiscoveryInfo discoveryInfo) throws RemoteException, SANavClientException;

	/**
	 * Alert the client that the server is shutting down.
	 * 
	 * @param message message to display to the user.
	 * @throws RemoteException
	 * @throws SANavClientException 
	 */
	public void serverShutdown(String message) throws RemoteException, SANavClientException;

	/**
	 * Send an informational message to the client to be shown to the user.
	 * 
	 * @param info message to display to the user.
	 * @throws RemoteException
	 * @throws SANavClientException 
	 */
	public void message(MessageInfo info) throws RemoteException, SANavClientException;

	/**
	 * Callback to notify a user object that it has changed.
	 * 
	 * @param user user object to be changed
	 * @throws RemoteException
	 */
	public void userChanged(User user) throws RemoteException;
	
	/**
	 * Notify that this user has been terminated.
	 * @throws RemoteException
	 */
	public void sessionTerminated() throws RemoteException;
}
