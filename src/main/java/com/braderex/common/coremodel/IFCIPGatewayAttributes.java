package com.braderex.common.coremodel;

/**
 * Attributes of FCIP Gateway.
 */
public interface IFCIPGatewayAttributes
{
    // string
    public static final IAttribute ATTR_INSTANCENAME = Attribute.INSTANCENAME;

    /**
     * Refers to the same Attribute.MAXNUMOFPORTS constant as IFCNodeAttributes and
     * IFCSCSIBridgeAttributes.
     */
    public static final IAttribute ATTR_MAXNUMOFPORTS = Attribute.MAXNUMOFPORTS;

    // fc node hosted by fcip gateway
    public static final IAttribute ATTR_ASSOC_CONTAINED_FCNODE = Attribute.ASSOC_CONTAINED_FCNODE;

    // ethernet ports hosted by fcip gateway
    public static final IAttribute ATTR_ASSOC_CONTAINED_ETHERPORTS = Attribute.ASSOC_CONTAINED_ETHERPORTS;
}
