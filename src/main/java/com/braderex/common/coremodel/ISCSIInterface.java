package com.braderex.common.coremodel;

/**
 * Association between a SCSI controller and a storage volume, with optional ids, a device name and
 * timing values. The int and long getters cannot return null, so check the matching isXSet method
 * before relying on a value. The constant for getController's association is
 * ATTR_ASSOC_CONTROLLER. getFCPLunId is a long while getLunId is an int.
 */
public interface ISCSIInterface
extends
	ISCSIInterfaceAttributes,
	ICMAssociation {


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#SCSICONTROLLER} association.
     */
	public ISCSIController getController();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#STORAGEVOLUME} association.
     */
	public IStorageVolume getStorageVolume();

    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#TARGETCONTROLLER} association.
     */
	public ISCSIController getTargetController();


    /**
     * @see PhysicalElement#PhysicalElement
     */
    public ICMSystem getContainer();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#INITIATORID} attribute.
     */
	public int getInitiatorId ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#INITIATORID} attribute has been set.
     */
	public boolean isInitiatorIdSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#TARGETID} attribute.
     */
	public int getTargetId ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#TARGETID} attribute has been set.
     */
	public boolean isTargetIdSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#LUNID} attribute.
     */
	public int getLunId ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#LUNID} attribute has been set.
     */
	public boolean isLunIdSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#OSDEVICENAME} attribute.
     */
	public String getOSDeviceName ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#OSDEVICENAME} attribute has been set.
     */
	public boolean isOSDeviceNameSet();


	/**
	 * Returns the associated IOSVolume
	 */
	public IOSVolume getOSVolume();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#TIMING} attribute.
     */
	public long getTiming ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#TIMING} attribute has been set.
     */
	public boolean isTimingSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#TIMESTAMP} attribute.
     */
	public long getTimestamp ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#TIMESTAMP} attribute has been set.
     */
	public boolean isTimestampSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#FCPLUNID} attribute.
     */
	public long getFCPLunId ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSIInterfaceAttributes#FCPLUNID} attribute has been set.
     */
	public boolean isFCPLunIdSet();


} // end ISCSIInterface

// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
