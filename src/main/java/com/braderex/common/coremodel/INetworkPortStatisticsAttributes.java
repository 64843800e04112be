package com.braderex.common.coremodel;

/**
 * NetworkPortStatistics specific attributes
 *
 */
public interface INetworkPortStatisticsAttributes
{

    /** Bytes transmitted */
    public static final IAttribute ATTR_BYTESTRANSMITTED =
        Attribute.BYTESTRANSMITTED;

    /** Bytes received */
    public static final IAttribute ATTR_BYTESRECEIVED =
        Attribute.BYTESRECEIVED;

    /** Packets transmitted */
    public static final IAttribute ATTR_PACKETSTRANSMITTED =
        Attribute.PACKETSTRANSMITTED;

    /** Packets received */
    public static final IAttribute ATTR_PACKETSRECEIVED =
        Attribute.PACKETSRECEIVED;
}
