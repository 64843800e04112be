package com.braderex.common.coremodel;

/**
 * Attributes of FCSCSIBridge.
 */
public interface IFCSCSIBridgeAttributes
{
    // string
    public static final IAttribute ATTR_INSTANCENAME = Attribute.INSTANCENAME;
    /**
     * Refers to the same Attribute.MAXNUMOFPORTS as the node and gateway attribute sets, read as
     * an int by getMaxNumOfPorts().
     */
    public static final IAttribute ATTR_MAXNUMOFPORTS = Attribute.MAXNUMOFPORTS;

    // SCSI Controller controlled by this Bridge
    public static final IAttribute ATTR_ASSOC_CONTAINED_SCSICONTROLLERS = Attribute.ASSOC_CONTAINED_SCSICONTROLLERS;

    // FC Node behind this Bridge
    public static final IAttribute ATTR_ASSOC_CONTAINED_FCNODE = Attribute.ASSOC_CONTAINED_FCNODE;
}
