package com.braderex.common.coremodel;

/**
 * Association between a controller and a storage volume that carries a host port WWN and two LUN
 * ids. The int ids cannot signal absence, so check isExposedLunIdSet or isAccessedLunIdSet first.
 */
public interface ISCSILun_future
extends
	ISCSILunAttributes_future,
	ICMAssociation {


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSILunAttributes#CONTROLLER} association.
     */
	public ISCSIController getController();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSILunAttributes#STORAGEVOLUME} association.
     */
	public IStorageVolume getStorageVolume();

	/**
	 * Has no isSet partner.
	 */
	public String getHostPortWWN ();

    /**
     * @see PhysicalElement#PhysicalElement
     */
    public ICMSystem getContainer();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSILunAttributes#EXPOSEDLUNID} attribute.
     */
	public int getExposedLunId ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSILunAttributes#EXPOSEDLUNID} attribute has been set.
     */
	public boolean isExposedLunIdSet();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSILunAttributes#ACCESSEDLUNID} attribute.
     */
	public int getAccessedLunId ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSILunAttributes#ACCESSEDLUNID} attribute has been set.
     */
	public boolean isAccessedLunIdSet();


} // end ISCSILun_future

// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
