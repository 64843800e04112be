/*
 * Maps a SCSI controller's instance name and its container, accessed-storage, exposed-storage,
 * unit-access and contained-target associations onto ATTR_ constants taken from Attribute.
 */
package com.braderex.common.coremodel;

public interface ISCSIControllerAttributes {
    public static final IAttribute ATTR_INSTANCENAME = Attribute.INSTANCENAME;
    public static final IAttribute ATTR_ASSOC_CONTAINER = Attribute.ASSOC_CONTAINER;
    public static final IAttribute ATTR_ASSOC_ACCESSEDSTORAGE = Attribute.ASSOC_ACCESSEDSTORAGE;
    public static final IAttribute ATTR_ASSOC_EXPOSEDSTORAGE = Attribute.ASSOC_EXPOSEDSTORAGE;
    public static final IAttribute ATTR_ASSOC_UNITACCESS = Attribute.ASSOC_UNITACCESS;
    public static final IAttribute ATTR_ASSOC_CONTAINEDTARGETS = Attribute.ASSOC_CONTAINEDTARGETS;
}
