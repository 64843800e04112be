/*
 * Read-only view of a plug software element: its instance name, in-band or out-of-band mode, and a
 * polling interval paired with a flag that tells whether it was set.
 */
package com.braderex.common.coremodel;

public interface ICMPlug extends ICMPlugAttributes, ISoftwareElement {

    ////////////////////////////////////////////////////////////////////////////////
	//
	//    Accessors and Mutators
	//
    ////////////////////////////////////////////////////////////////////////////////
	
	public String getInstanceName();
	public boolean isInBand();
	public boolean isOutOfBand();
	public long getPollingInterval();
	public boolean isPollingIntervalSet();
	
}
