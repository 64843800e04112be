package com.braderex.common.coremodel;

/**
 * A Link models the ISL (interswitch link) between a pair of Fibre Channel Ports.
 */
public interface IFCLink extends IFCLinkAttributes, IFCConnection
{
    /**
     * Get the originating (i.e. "from") port of the link
     *
     * @return originating port
     */
    IFCPort getOriginatingPort();

    /**
     * Get the terminating (i.e. "to") port of the link
     *
     * @return terminating port
     */
    IFCPort getTerminatingPort();

    /**
     * Has the terminating (i.e. "to") port been set?
     *
     * @return terminating port set?
     */
    boolean isTerminatingPortSet();

    /**
     * Get either the originating or the terminating port.
     *
     * @param originating true - "from" port; false - "to" port
     * @return either the "from" or the "to" port
     */
    IFCPort getTerminatingPort(boolean originating);
}
