/*
 * Maps a unit access's controller and storage-volume associations, its host port WWN and its
 * exposed LUN id onto ATTR_ constants.
 */
package com.braderex.common.coremodel;

public interface IUnitAccessAttributes {
    public static final IAttribute ATTR_ASSOC_CONTROLLER = Attribute.ASSOC_SCSICONTROLLER;
    public static final IAttribute ATTR_ASSOC_STORAGEVOLUME= Attribute.ASSOC_STORAGEVOLUME;
    public static final IAttribute ATTR_HOSTPORTWWN= Attribute.HOSTPORTWWN;    
    public static final IAttribute ATTR_EXPOSEDLUNID= Attribute.EXPOSEDLUNID;    
}
