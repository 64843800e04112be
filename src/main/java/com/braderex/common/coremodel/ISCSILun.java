package com.braderex.common.coremodel;

/**
 * Takes its only constant, ATTR_LUNID, from the _deprecated attribute interface.
 */
public interface ISCSILun
extends
	ISCSILunAttributes_deprecated,
	ILun {
		
    /**
     * Returns the containing {@link ISCSITarget}.
     */
	public ISCSITarget getTarget();
	
	/**
	 * getLunId has no isLunIdSet partner here.
	 */
	public int getLunId ();

} // end ISCSILun

// ----------------------------------------------------------------------
// end of file
// ----------------------------------------------------------------------
