/*
 * Maps a SCSI target's contained-LUN association and its target id onto ATTR_ constants.
 */
package com.braderex.common.coremodel;

public interface ISCSITargetAttributes {
    public static final IAttribute ATTR_ASSOC_CONTAINEDLUNS = Attribute.ASSOC_CONTAINEDLUNS;
    public static final IAttribute ATTR_TARGETID = Attribute.TARGETID;    
}
