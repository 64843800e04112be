package com.braderex.common.coremodel;

/**
 * Target contained in an ISCSIController, holding the ISCSILun objects whose getTarget returns it.
 * getTargetId has no isSet partner, while the LUN association has isLunsSet.
 */
public interface ISCSITarget
extends
	ISCSITargetAttributes,
	ILogicalDevice {


    /**
     * Returns the containing {@link ISCSIController}
     * 
     */
	public ISCSIController getController();


    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSITargetAttributes#TARGETID} attribute.
     */
	public int getTargetId ();


    /**
     * Returns the number of LUNs in the {@link com.braderex.common.coremodel.SCSITargetAttributes#CONTAINEDLUNS} association.
     */
	public int getNumOfLuns();

    /**
     * Returns the value of the {@link com.braderex.common.coremodel.SCSITargetAttributes#CONTAINEDLUNS} association.
     */
	public ISCSILun[]  getLuns();

    /**
     * Determines wether the value of the {@link com.braderex.common.coremodel.SCSITargetAttributes#CONTAINEDLUNS} association has been set.
     */
	public boolean  isLunsSet();
	
	/**
	 * Returns the first LUN of this Target
	 */
	public ISCSILun getFirstLun();

} // end ISCSITarget

// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
