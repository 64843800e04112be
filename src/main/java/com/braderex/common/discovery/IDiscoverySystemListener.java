package com.braderex.common.discovery;

import java.util.EventListener;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Receives discovery lifecycle events: started, progress, paused, finished, plus SANML, zoning and
 * deleted-device updates.
 */
public interface IDiscoverySystemListener extends EventListener {
	/**
	 * Method to handle the DiscoveryEvent.discoveryStarted event.
	 */
	public void discoveryStarted(int numDevices);
	
	/**
	 * Method to handle the DiscoveryEvent.discoveryProgress event.
	 */
	public void discoveryProgress();
	
	/**
	 * called whenever we want to inform listeners that a persisted 
	 * device has been deleted.
	 * @param the deletedDevices
	 */
	public void discoveryDevicesDeleted(List deletedDevices);
	
	/**
	 * Method to handle the DiscoveryEvent.discoveryFinished event.
	 */
	public void discoveryFinished();
	
	/**
	 * Method to handle the DiscoveryEvent.discoveryPaused event.
	 */
	public void discoveryPaused();

	/**
	 * Method to handle the DiscoveryEvent.discoverySANMLUpdated event.
	 */
	public void discoverySANMLUpdated(Document sanmlState);

	/**
	 * Method to handle the DiscoveryEvent.discoveryZoningUpdated event.
	 */
	public void discoveryZoningUpdated();
}
