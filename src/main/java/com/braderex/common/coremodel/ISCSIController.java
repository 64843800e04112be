package com.braderex.common.coremodel;

import java.util.List;

/**
 * SCSI controller with storage it accesses, exposes and reaches through unit access. Its
 * getContainer is declared as returning ICMSystem.
 */
public interface ISCSIController
extends
	ISCSIControllerAttributes,
	IController {

    /**
     * @see PhysicalElement#PhysicalElement
     */
    public ICMSystem getContainer();

    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIControllerAttributes#INSTANCENAME} attribute.
     */
	public String getInstanceName();

	/**
	 * Getter for an associated FCPort
	 */
	public IFCPort getFCPort();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIControllerAttributes#ACCESSEDSTORAGE} association.
     */
	public ISCSIInterface[]  getAccessedStorage();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSIControllerAttributes#ACCESSEDSTORAGE} association has been set.
     */
	public boolean  isAccessedStorageSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIControllerAttributes#EXPOSEDSTORAGE} association.
     */
	public ISCSIInterface[]  getExposedStorage();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSIControllerAttributes#EXPOSEDSTORAGE} association has been set.
     */
	public boolean  isExposedStorageSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSIControllerAttributes#UNITACCESS} association.
     */
	public IUnitAccess[]  getUnitAccess();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSIControllerAttributes#UNITACCESS} association has been set.
     */
	public boolean  isUnitAccessSet();

    /**
     * The four Set methods return raw Lists with no declared element type and no isSet partner,
     * unlike the array getters above.
     */
    public List getPermittedStorageSet();

    public List getAccessedStorageSet();

    public List getExposedStorageSet();

    public List getBoundStorageSet();

    /**
     * Checks, if the given {@link StorageVolume} is exposed (via {@link ISCSITarget} by this {@link ISCSIController}
     * @param storageVolume
     * @return boolean
     */
    public boolean isExposedStorage(IStorageVolume storageVolume);



} // end ISCSIController

// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
