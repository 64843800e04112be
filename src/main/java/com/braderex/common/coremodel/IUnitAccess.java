package com.braderex.common.coremodel;

/**
 * Association between a controller and a storage volume that carries a host port WWN and an
 * exposed LUN id. getHostPortWWN has no isSet partner, so check isExposedLunIdSet before using the
 * int id.
 */
public interface IUnitAccess
extends
	IUnitAccessAttributes,
	ICMAssociation {


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.UnitAccessAttributes#CONTROLLER} association.
     */
	public ISCSIController getController();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.UnitAccessAttributes#STORAGEVOLUME} association.
     */
	public IStorageVolume getStorageVolume();

	/**
	 * returns the value of the attribute {@link com.braderex.common.coremodel.UnitAccessAttributes#HOSTPORTWWN}
	 */
	public String getHostPortWWN();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.UnitAccessAttributes#EXPOSEDLUNID} attribute.
     */
	public int getExposedLunId ();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.UnitAccessAttributes#EXPOSEDLUNID} attribute has been set.
     */
	public boolean isExposedLunIdSet();


} // end IUnitAccess

// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
