package com.braderex.common.coremodel;

/**
 * Attributes of a Logical Unit on a SCSI Target Port.
 */
public interface ILunAttributes
{
	public static final IAttribute ATTR_LUNDEVICETYPE = Attribute.LUNDEVICETYPE;								// device type of the SCSI Disk
	public static final IAttribute ATTR_LOGICALBLOCKADDRESS = Attribute.LOGICALBLOCKADDRESS;	// logical block address
	/**
	 * Block size and total size are in bytes, as ILun.getBlockSize and getTotalSize state, and
	 * either may be unset.
	 */
	public static final IAttribute ATTR_BLOCKSIZE = Attribute.BLOCKSIZE;								// blocksize, if known
	public static final IAttribute ATTR_TOTALSIZE = Attribute.TOTALSIZE;								// total size, if known
}
