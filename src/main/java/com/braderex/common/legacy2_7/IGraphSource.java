package com.braderex.common.legacy2_7;

import java.util.List;

/**
 * The interface that supplies a discovered graph.
 */
public interface IGraphSource  {


    /**
     * Datapath validity: the datapath is valid.
     */
    
    public final static int VALID_DATAPATH = -1;
    
    /**
     * Datapath validity: the source is only valid if it is restarted.
     */
    
    public final static int VALID_DATAPATH_NEED_REBOOT = 0;

	/**
     * Datapath validity: the source will not be valid even if it is restarted.
     */
    
    public final static int NOT_VALID_DATAPATH= -2;
    
	 /**
	  * The datapath codes above are distinct markers, not a scale. The valid code, -1, lies
	  * between the other two, so compare them with == rather than < or >.
	  */
	 public abstract Graph getGraph(); 
     
     /**
     * Gets the number of ports that the Server can handle for
     * detailed statistics.
     */
    public abstract int getPortCount();

	 /**
	  * Gets new devices added to the basefabric that are not in manageables
	  */
    public abstract List getNewDeviceGuidsList();
    
	/**
	  * Gets devices deleted that are now not in the basefabric
	  */
	public abstract List getDeletedDeviceGuidsList();

	 /**
	  * Get Stale devices 
	  */
	public abstract List getStaleDeviceGuids() ;
		
	/**
	 * Delete stale devices
	 */
	public abstract boolean deleteStaleDevices() ;
}
