package com.braderex.common.coremodel;

public interface IComputerSystem extends IComputerSystemAttributes, ICMSystem {

    ////////////////////////////////////////////////////////////////////////////////
	//
	//    Accessors and Mutators
	//
    ////////////////////////////////////////////////////////////////////////////////
	
	public String getInstanceName();
	/**
	 * The counts match the lengths of the arrays returned alongside them. Each isXSet method
	 * reports whether that association was supplied, which is separate from being empty.
	 */
	public int getNumOfSCSIControllers();
	public ISCSIController[] getSCSIControllers();
	public boolean isSCSIControllersSet();
	public int getNumOfStorageVolumes();
	public IStorageVolume[] getStorageVolumes();
	public boolean isStorageVolumesSet();
	public IFCNode getNode();
	public boolean isNodeSet();

	/**
	 * 
	 * The max number of ports on this system.
	 * 
	 * @return The max number of ports of this system.
	 *
	 */
	public int getMaxNumOfPorts();
	/**
	 * Check this before trusting getMaxNumOfPorts, since an unset value is still returned as an
	 * int.
	 */
	public boolean isMaxNumOfPortsSet();
	
	/**
	 * 
	 * Host visibility info for this storage system.
	 * 
	 * @return All of the host visibility info for this storage system.
	 * 
	 */
	public StorageDeviceHostInfo[] getVisibleHostInfo();
	public boolean isVisibleHostInfoSet();
	
	/**
	 * 
	 * Get the visibility constraints for this port.
	 * 
	 * @param port The port to look up the visibility constraints for.
	 * @return The visibility constraints for this port.
	 * 
	 */	
	public StorageDeviceHostInfo getVisibleHostInfo( IFCPort port );
	
	/**
	 * 
	 * Quick check to see if the port is visible.
	 * 
	 * @param port The port to check for visibility.
	 * @return <code>true</code> if the port is visible
	 * 
	 */
	public boolean isPortVisible( IFCPort port );
	
	/**
	 * 
	 * Check if this is an FC to SCSI bridge.
	 * 
	 * @return <code>true</code> if this is an FC to SCSI bridge
	 * 
	 */
	public boolean isFCSCSIBridge();
	
	/**
	 *
	 * Check if this is a storage system.
	 * 
	 * @return <code>true</code> if this is a storage system
	 * 
	 */
	public boolean isStorageSystem();
    

}
