/*
 * Read-only view of an application element: its instance name, an integer application type and a
 * zone library link whose presence is checked with isZoneLibrarySet.
 */
package com.braderex.common.coremodel;

public interface IApplication extends IApplicationAttributes, ISoftwareElement {

    ////////////////////////////////////////////////////////////////////////////////
	//
	//    Accessors and Mutators
	//
    ////////////////////////////////////////////////////////////////////////////////
	
	public static final int AT_MCDATA_EFCM = 1;
	public static final int AT_VIRTUALIZATION_MANAGER = 2;
	public static final int AT_CAPACITY_MANAGER = 3;
	
	public String getInstanceName();
	public int getApplicationType();

	public IZoneLibrary getZoneLibrary();
	public boolean isZoneLibrarySet();
	
}
