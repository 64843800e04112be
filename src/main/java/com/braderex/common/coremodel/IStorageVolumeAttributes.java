/*
 * Lists a storage volume's attribute descriptors as ATTR_ constants set from Attribute, covering
 * the LUN identifiers and device type, block layout and total size, RAID layout, state, and the
 * container, unit-access and exposure associations. Its container and exposure constants use
 * Attribute entries that are specific to storage volumes, not the general container entry.
 */
package com.braderex.common.coremodel;

public interface IStorageVolumeAttributes {
	
	/**
	 * The unique LUN id and the plain LUN id are two separate constants.
	 */
	public static final IAttribute ATTR_LUNUNIQUEID = Attribute.LUNUNIQUEID;
	public static final IAttribute ATTR_LUNID = Attribute.LUNID;
	
	public static final IAttribute ATTR_INSTANCENAME = Attribute.INSTANCENAME;
	public static final IAttribute ATTR_ASSOC_STORAGEVOLUME_CONTAINER = Attribute.ASSOC_STORAGEVOLUME_CONTAINER;
	public static final IAttribute ATTR_ASSOC_UNITACCESS = Attribute.ASSOC_UNITACCESS;
	public static final IAttribute ATTR_LUNDEVICETYPE = Attribute.LUNDEVICETYPE;
	public static final IAttribute ATTR_LOGICALBLOCKADDRESS = Attribute.LOGICALBLOCKADDRESS;
	public static final IAttribute ATTR_BLOCKSIZE = Attribute.BLOCKSIZE;
	public static final IAttribute ATTR_TOTALSIZE = Attribute.TOTALSIZE;
	public static final IAttribute ATTR_RAIDTYPE = Attribute.RAIDTYPE;
	public static final IAttribute ATTR_NUMOFDISKS = Attribute.NUMOFDISKS;
	public static final IAttribute ATTR_HOTSPARES = Attribute.HOTSPARES;
	public static final IAttribute ATTR_LUNSTATE = Attribute.LUNSTATE;
	public static final IAttribute ATTR_ASSOC_STORAGEVOLUME_EXPOSURES = Attribute.ASSOC_STORAGEVOLUME_EXPOSURES;
}
