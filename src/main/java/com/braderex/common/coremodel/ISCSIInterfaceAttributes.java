/*
 * Maps the attributes and associations of a SCSI interface onto ATTR_ constants from Attribute.
 */
package com.braderex.common.coremodel;

public interface ISCSIInterfaceAttributes {
    /**
     * ATTR_ASSOC_CONTROLLER is set to Attribute.ASSOC_SCSICONTROLLER, not to an entry named
     * ASSOC_CONTROLLER.
     */
    public static final IAttribute ATTR_ASSOC_CONTROLLER = Attribute.ASSOC_SCSICONTROLLER;
    public static final IAttribute ATTR_ASSOC_STORAGEVOLUME = Attribute.ASSOC_STORAGEVOLUME;
    public static final IAttribute ATTR_INITIATORID = Attribute.INITIATORID;
    public static final IAttribute ATTR_TARGETID = Attribute.TARGETID;
    public static final IAttribute ATTR_LUNID = Attribute.LUNID;
    public static final IAttribute ATTR_OSDEVICENAME = Attribute.OSDEVICENAME;
    /**
     * The constant names drop the SCSI prefix that the Attribute entries carry only for timing and
     * timestamp.
     */
    public static final IAttribute ATTR_SCSITIMING = Attribute.SCSITIMING;
    public static final IAttribute ATTR_SCSITIMESTAMP = Attribute.SCSITIMESTAMP;
    public static final IAttribute ATTR_ASSOC_TARGETCONTROLLER = Attribute.ASSOC_TARGETCONTROLLER;
    public static final IAttribute ATTR_FCPLUNID = Attribute.FCPLUNID;
}
