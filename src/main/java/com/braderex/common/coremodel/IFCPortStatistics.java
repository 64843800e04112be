package com.braderex.common.coremodel;

/**
 * Fibre Channel Port Statistics Values.
 */
public interface IFCPortStatistics extends IFCPortStatisticsAttributes, INetworkPortStatistics
{
    /**
     * Get the port of this statistics.
     *
     * @return port of this statistics
     */
    IFCPort getPort();

    /**
     * Number of loop initializations seen on the link.
     *
     * @return lip count
     */
    BigIntegerStatisticUnit getLipCount();

    /**
     * Checks if LIP Count is set or not.
     *
     * @return true=LIP Count is set; false=LIP Count is not set.
     */
    boolean isLipCountSet();

    /**
     * The number of NOS ordered set primitives received on the link.
     *
     * @return NOS count
     */
    BigIntegerStatisticUnit getNOSCount();

    /**
     * Checks if NOS Count is set or not.
     *
     * @return true=NOS Count is set; false=NOS Count is not set.
     */
    boolean isNOSCountSet();

    /**
     * Gives the count of error frames received.
     *
     * @return error frame count
     */
    BigIntegerStatisticUnit getErrorFrames();

    /**
     * Checks if Error Frames is set or not.
     *
     * @return true=Error Frames is set; false=Error Frames is not set.
     */
    boolean isErrorFramesSet();

    /**
     * Gives the number of frames that were lost due to lack of available host buffer space.
     *
     * @return dumped frames
     */
    BigIntegerStatisticUnit getDumpedFrames();

    /**
     * Checks if Dumped Frames is set or not.
     *
     * @return true=Dumped Frames is set; false=Dumped Frames is not set.
     */
    boolean isDumpedFramesSet();

    /**
     * The number of link failures encountered.
     * A link failure may result from loss of signal or loss of synchronization.
     *
     * @return link failures
     */
    BigIntegerStatisticUnit getLinkFailures();

    /**
     * Checks if Link Failures is set or not.
     *
     * @return true=Link Failures is set; false=Link Failures is not set.
     */
    boolean isLinkFailuresSet();

    /**
     * Loss of Signal Count.
     *
     * @return loss of signal count
     */
    BigIntegerStatisticUnit getLossOfSignalCounter();

    /**
     * Checks if Loss of Signal Counter is set or not.
     *
     * @return true=Loss of Signal Counter is set; false=Loss of Signal Counter is not set.
     */
    boolean isLossOfSignalCounterSet();

    /**
     * Gives the count of primitive sequence protocol errors.
     *
     * @return primitive sequence protocol error count
     */
    BigIntegerStatisticUnit getPrimitiveSeqProtocolErCount();

    /**
     * Checks if Primitive Sequence Protocol ER Count is set or not.
     *
     * @return true=Primitive Sequence Protocol ER Count is set; false=Primitive Sequence Protocol ER Count is not set.
     */
    boolean isPrimitiveSeqProtocolErCountSet();

    /**
     * CRC-Errors Count.
     *
     * @return crc-errors count
     */
    BigIntegerStatisticUnit getCRCErrors();

    /**
     * Checks if CRC Errors is set or not.
     *
     * @return true=CRC Errors is set; false=CRC Errors is not set.
     */
    boolean isCRCErrorsSet();

    /**
     * Gives the count of Invalid Transmission Words.
     *
     * @return invalid tx words
     */
    BigIntegerStatisticUnit getInvalidTxWords();

    /**
     * Checks if Invalid Tx Words is set or not.
     *
     * @return true=Invalid Tx Words is set; false=Invalid Tx Words is not set.
     */
    boolean isInvalidTxWordsSet();

    /**
     * Gives the count of too short Frames.
     *
     * @return too short frames
     */
    BigIntegerStatisticUnit getFramesTooShort();

    /**
     * Checks if Too Short Frames is set or not.
     *
     * @return true=Too Short Frames is set; false=Too Short Frames is not set.
     */
    boolean isFramesTooShortSet();

    /**
     * Gives the count of too long Frames.
     *
     * @return too long frames
     */
    BigIntegerStatisticUnit getFramesTooLong();

    /**
     * Checks if Too Long Frames is set or not.
     *
     * @return true=Too Long Frames is set; false=Too Long Frames is not set.
     */
    boolean isFramesTooLongSet();

    /**
     * Address Errors Count.
     *
     * @return address errors
     */
    BigIntegerStatisticUnit getAddressErrors();

    /**
     * Checks if Address Errors is set or not.
     *
     * @return true=Address Errors is set; false=Address Errors is not set.
     */
    boolean isAddressErrorsSet();

    /**
     * Buffer Credit Not Provided Count.
     *
     * @return buffer credit not provided
     */
    BigIntegerStatisticUnit getBufferCreditNotProvided();

    /**
     * Checks if Buffer Credit Not Provided is set or not.
     *
     * @return true=Buffer Credit Not Provided is set; false=Buffer Credit Not Provided is not set.
     */
    boolean isBufferCreditNotProvidedSet();

    /**
     * Delimiter Errors.
     *
     * @return delimiter errors
     */
    BigIntegerStatisticUnit getDelimiterErrors();

    /**
     * Checks if Delimiter Errors is set or not.
     *
     * @return true=Delimiter Errors is set; false=Delimiter Errors is not set.
     */
    boolean isDelimiterErrorsSet();

    /**
     * Encoding Disparity Count.
     *
     * @return encoding disparity
     */
    BigIntegerStatisticUnit getEndcodingDisparity();

    /**
     * Checks if Encoding Disparity is set or not.
     *
     * @return true=Encoding Disparity is set; false=Encoding Disparity is not set.
     */
    boolean isEndcodingDisparitySet();

    /**
     * Count of LR Primitive Signals Received.<br>
     * Should be counted as the number of valid LR Primitive Signals received at the local Port.
     *
     * @return link reset received
     */
    BigIntegerStatisticUnit getLinkResetsReceived();

    /**
     * Checks if Link Resets Received is set or not.
     *
     * @return true=Link Resets Received is set; false=Link Resets Received is not set.
     */
    boolean isLinkResetsReceivedSet();

    /**
     * Count of LR Primitive Sequences Transmitted.<br>
     * Should be counted as the number of valid LR Primitive Sequences transmitted by the local Port.
     *
     * @return link resets transmitted
     */
    BigIntegerStatisticUnit getLinkResetsTransmitted();

    /**
     * Checks if Link Resets Transmitted is set or not.
     *
     * @return true=Link Resets Transmitted is set; false=Link Resets Transmitted is not set.
     */
    boolean isLinkResetsTransmittedSet();

    /**
     * Count of Multicast Frames Received.
     *
     * @return multicast frames received
     */
    BigIntegerStatisticUnit getMulticastFramesReceived();

    /**
     * Checks if Multicast Frames Received is set or not.
     *
     * @return true=Multicast Frames Received is set; false=Multicast Frames Received is not set.
     */
    boolean isMulticastFramesReceivedSet();

    /**
     * Count of Multicast Frames Transmitted.
     *
     * @return multicast frames transmitted
     */
    BigIntegerStatisticUnit getMulticastFramesTransmitted();

    /**
     * Checks if Multicast Frames Transmitted is set or not.
     *
     * @return true=Multicast Frames Transmitted is set; false=Multicast Frames Transmitted is not set.
     */
    boolean isMulticastFramesTransmittedSet();

    /**
     * Loss of Synchronization Count.
     *
     * @return loss of sync
     */
    BigIntegerStatisticUnit getLossOfSyncCounter();

    /**
     * Checks if Loss Of Sync Counter is set or not.
     *
     * @return true=Loss Of Sync Counter is set; false=Loss Of Sync Counter is not set.
     */
    boolean isLossOfSyncCounterSet();
}
