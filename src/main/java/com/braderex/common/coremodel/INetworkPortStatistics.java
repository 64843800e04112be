package com.braderex.common.coremodel;

/**
 * This interface represents a set of statistical information for a NetworkPort
 *
 */
public interface INetworkPortStatistics extends INetworkPortStatisticsAttributes, IStatisticalInformation
{

    /**
     * Bytes transmitted.
     *
     * @return BigIntegerStatisticUnit containing bytes transmitted;
     * return bogus if not set.
     */
    public BigIntegerStatisticUnit getBytesTransmitted();

    /**
     * Identifies if the Bytes Transmitted has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isBytesTransmittedSet();

    /**
     * Bytes received.
     *
     * @return BigIntegerStatisticUnit containing bytes recieved;
     * return bogus if not set.
     */
    public BigIntegerStatisticUnit getBytesReceived();

    /**
     * Identifies if the Bytes Received has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isBytesReceivedSet();

    /**
     * Packets transmitted.
     *
     * @return BigIntegerStatisticUnit containing packets transmitted;
     * return bogus if not set.
     */
    public BigIntegerStatisticUnit getPacketsTransmitted();

    /**
     * Identifies if the Packets Transmitted has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isPacketsTransmittedSet();

    /**
     * Packets received.
     *
     * @return BigIntegerStatisticUnit containing packets received;
     * return bogus if not set.
     */
    public BigIntegerStatisticUnit getPacketsReceived();

    /**
     * Identifies if the Packets Received has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isPacketsReceivedSet();
}
