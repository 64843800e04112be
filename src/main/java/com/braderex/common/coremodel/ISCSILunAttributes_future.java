/*
 * Declares the same five constants, with the same values, as ISCSILunAttributes.
 */
package com.braderex.common.coremodel;

public interface ISCSILunAttributes_future {
    public static final IAttribute ATTR_ASSOC_CONTROLLER = Attribute.ASSOC_SCSICONTROLLER;
    public static final IAttribute ATTR_ASSOC_STORAGEVOLUME = Attribute.ASSOC_STORAGEVOLUME;
    
    public static final IAttribute ATTR_EXPOSEDLUNID = Attribute.EXPOSEDLUNID;
    public static final IAttribute ATTR_ACCESSEDLUNID = Attribute.ACCESSEDLUNID;
    public static final IAttribute ATTR_HOSTPORTWWN = Attribute.HOSTPORTWWN;
}
