/*
 * Maps a SCSI LUN's controller and storage-volume associations, its exposed and accessed LUN ids
 * and its host port WWN onto ATTR_ constants.
 */
package com.braderex.common.coremodel;

public interface ISCSILunAttributes {
    public static final IAttribute ATTR_ASSOC_CONTROLLER = Attribute.ASSOC_SCSICONTROLLER;
    public static final IAttribute ATTR_ASSOC_STORAGEVOLUME = Attribute.ASSOC_STORAGEVOLUME;
    
    public static final IAttribute ATTR_EXPOSEDLUNID = Attribute.EXPOSEDLUNID;
    public static final IAttribute ATTR_ACCESSEDLUNID = Attribute.ACCESSEDLUNID;
    public static final IAttribute ATTR_HOSTPORTWWN = Attribute.HOSTPORTWWN;
    
}
