package com.braderex.common.discovery;

import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IipAddrItem;

import java.util.List;
import java.util.Map;

/**
 * Services that discovery code calls back into: logging, component lookup, event posting, the
 * server map and license checks.
 */
public interface IEnvironment {
	public void notifyLog(String message);
	
	/**
	 * This method is called to create a new Loop SystemComponent within the Environment; therefore, it is automatically
	 * added to any KnownSystemComponentCollections.  This method is NOT thread safe.
	 * @param loopName
	 * @param portAttributeCount
	 * @return the new loop SystemComponent
	 */
	public ISystemComponent addLoop(String loopName, int portAttributeCount);
	
	/**
	 * This method searches all known SystemComponent objects and returns the one matching the specified Guid.
	 * @param guid Guid of the ISystemComponent to return
	 * @return  the reference to the ISystemComponent with the specified Guid; null if no reference exists.
	 */
	public ISystemComponent findGeneratedSystemComponents(IGuid guid);
	
	/**
	 * This method searches all known SystemComponent objects and returns the one matching the specified Guid.
	 * @param guid Guid of the ISystemComponent to return
	 * @return  the reference to the ISystemComponent with the specified Guid; null if no reference exists.
	 */
	public ISystemComponent findKnownedSystemComponents(IGuid guid);
	
	/**
	 * Reports an unexpected exception as an event, not by rethrowing it.
	 */
	public void postSoftwareExceptionEvent(Exception exc);
	
	//-------------------------------------------------------------------------
    // AdapterAttribute Performance Event Notification Methods

	public void postPerformanceHighWarningEvent(IGuid systemComponentGuid, String sourceName, String actualValue, String thresholdValue);
	/**
	 * Adapter-attribute events carry both the measured value and the threshold it crossed, as
	 * strings.
	 */
	public void postPerformanceHighFatalEvent(IGuid systemComponentGuid, String sourceName, String actualValue, String thresholdValue);
	public void postPerformanceLowWarningEvent(IGuid systemComponentGuid, String sourceName, String actualValue, String thresholdValue);
	public void postPerformanceLowFatalEvent(IGuid systemComponentGuid, String sourceName, String actualValue, String thresholdValue);
    
    //-------------------------------------------------------------------------
    // Port Performance Event Notification Methods
	
	public void postInBandHighWarningEvent(IGuid systemComponentGuid, String sourceName, String actualValue);
	/**
	 * Port in-band events carry only the measured value, with no threshold argument.
	 */
	public void postInBandHighFatalEvent(IGuid systemComponentGuid, String sourceName, String actualValue);
	public void postInBandLowWarningEvent(IGuid systemComponentGuid, String sourceName, String actualValue);
	public void postInBandLowFatalEvent(IGuid systemComponentGuid, String sourceName, String actualValue);

	/**
	 * Method does not affect the values in the list and the list is not cleared; therefore, the list must be empty when passed to the method.
	 * @param fabricAddressGuid
	 * @param targetGuidList
	 */
	public void loadActiveConnectionTargetGuidIntoList(IGuid fabricAddressGuid, List targetGuidList);
	
	///////////////////////////////////////////////////
	// Server Lun Mapping Methods
	
	public Map getServerMap();
	
	/**
	 * Adds to the map returned by getServerMap.
	 */
	public void addToServerMap(IipAddrItem iNode);
	
	/**
	 * Removes from the map returned by getServerMap.
	 */
	public void removeFromServerMap(IipAddrItem iNode);

	///////////////////////////////////////////////////////////////////////////
	// License Checking Methods
	
	/**
	 * @return true if Environment has a performance license and false if it does not.
	 */
	public boolean hasPerformanceLicense();
	
	/**
	 * Method determines if persistence is enabled.
	 * @return true if persistence is enabled; otherwise, false is returned.
	 */
	public boolean persistenceIsEnabled();

}
