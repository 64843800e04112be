package com.braderex.common.coremodel;

/**
 * Attributes of a Logical Unit on a Fibre Channel Target Port.
 */
public interface IFCPLunAttributes
{
	/**
	 * The three OSID attributes split a device name of the form c<bus>t<target>d<lun>: 'c10t1d0'
	 * gives 'c10', '1' and '0'.
	 */
	public static final IAttribute ATTR_OSIDBUS = Attribute.OSIDBUS;		// first value in the OS Device name, e.g. 'c10' for the '/dev/dsk/c10t0d0' device
	public static final IAttribute ATTR_OSIDTARGET = Attribute.OSIDTARGET; // second value in the OS Device name, e.g. '0' for the '/dev/dsk/c10t0d0' device
	public static final IAttribute ATTR_OSIDLUN = Attribute.OSIDLUN;		// third value in the OS Device name, e.g. '0' for the '/dev/dsk/c10t1d0' device
	/**
	 * Read together with ATTR_SCSITIMESTAMP, which says when this timing was taken.
	 */
	public static final IAttribute ATTR_SCSITIMING = Attribute.SCSITIMING;	// timing of this SCSI Extent, i.e. a String like 'IDLE', 'READ', 'WRITE'
	public static final IAttribute ATTR_SCSITIMESTAMP = Attribute.SCSITIMESTAMP;	// timestamp of this timing entry
}
