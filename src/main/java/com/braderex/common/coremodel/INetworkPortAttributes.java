package com.braderex.common.coremodel;

/**
 * Defines NetworkPort attributes
 *
 */
public interface INetworkPortAttributes
{

    /** Permanent address of the port */
    public static final IAttribute ATTR_PERMANENTADDRESS =
        Attribute.PERMANENTADDRESS;

    /** Network address of the port */
    public static final IAttribute ATTR_NETWORKADDRESS =
        Attribute.NETWORKADDRESS;

    /** Max speed of the port */
    public static final IAttribute ATTR_MAXSPEED =
        Attribute.MAXSPEED;

    /** Speed of the port */
    public static final IAttribute ATTR_SPEED =
        Attribute.SPEED;

    /** Active Maximum transfer unit. */
    public static final IAttribute ATTR_ACTIVEMAXIMUMTU =
        Attribute.ACTIVEMAXIMUMTU;

    /** Port Type */
    public static final IAttribute ATTR_PORTTYPE =
        Attribute.PORTTYPE;

    /** Port number */
    public static final IAttribute ATTR_PORTNUMBER =
        Attribute.PORTNUMBER;

    /** Link Technology (Ethernet, Fibre Channel, iSCSI) */
    public static final IAttribute ATTR_LINKTECHNOLOGY =
        Attribute.LINKTECHNOLOGY;

    /** Port Label in the hardware. */
    public static final IAttribute ATTR_PORTLABEL =
        Attribute.PORTLABEL;
}
