package com.braderex.common.sanutil;

public abstract interface IGuidObject {
	/**
	 * Get the GUID object. This object will never be null
	 * @return the guid object associated with this object
	 */
	public abstract IGuid getGuid ();
	
	/**
	 * Does this object equal the given object
	 * @param obj object to compare
	 * @return true if the given object equals this object
	 */
	public abstract boolean equals (IGuidObject obj);
}
