package com.braderex.common.coremodel;

/**
 * Attributes of an FC Port(GL,N,NL,NX).
 */
public interface IFCPortAttributes
{
    // fabric address
    public static final IAttribute ATTR_FABRICADDRESS = Attribute.FABRICADDRESS;

    // string
    public static final IAttribute ATTR_SYMBOLICNAME = Attribute.SYMBOLICNAME;

    // simple collection
    public static final IAttribute ATTR_SUPPORTEDCOS = Attribute.SUPPORTEDCOS;

    // simple collection
    public static final IAttribute ATTR_ACTIVECOS = Attribute.ACTIVECOS;

    // simple collection of shorts
    public static final IAttribute ATTR_SUPPORTEDFC4TYPES = Attribute.SUPPORTEDFC4TYPES;

    // simple collection of shorts
    public static final IAttribute ATTR_ACTIVEFC4TYPES = Attribute.ACTIVEFC4TYPES;

    // byte
    public static final IAttribute ATTR_PORTSTATE = Attribute.PORTSTATE;

    // string
    public static final IAttribute ATTR_OSDEVICENAME = Attribute.OSDEVICENAME;

    // ordered on ptp connection where part of 1..n <--> 1..n
    public static final IAttribute ATTR_ASSOC_FCPORTCONNECTION = Attribute.ASSOC_FCPORTCONNECTION;

    // ordered on ptp connection where part of 1..n <--> 1..n
    public static final IAttribute ATTR_ASSOC_FCPORTOLDCONNECTION = Attribute.ASSOC_FCPORTOLDCONNECTION;

    // ports in fabric
    public static final IAttribute ATTR_ASSOC_PORTINFABRIC = Attribute.ASSOC_PORTINFABRIC;

    // initiator luns associated to a target port
    public static final IAttribute ATTR_ASSOC_INITIATORLUNS = Attribute.ASSOC_INITIATORLUNS;

    // target luns associated to a initiator port
    public static final IAttribute ATTR_ASSOC_TARGETLUNS = Attribute.ASSOC_TARGETLUNS;

    // ordered on ptp connection where part of 1..n <--> *
    public static final IAttribute ATTR_ASSOC_FCPORTFCIPCONNECTION = Attribute.ASSOC_FCPORTFCIPCONNECTION;
}
