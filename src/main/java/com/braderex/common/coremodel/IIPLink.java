package com.braderex.common.coremodel;

/**
 * The ethernet link between two Ethernet Ports.
 */
public interface IIPLink extends IIPLinkAttributes, ICMAssociation
{
    /**
     * (First) port
     * @return first port
     */
    IEtherPort getFirstPort();

    /**
     * Second port
     * @return second port
     */
    IEtherPort getSecondPort();

    /**
     * Contains the specified port?
     * @param port port
     * @return true when the ethernet link contains 'port'
     */
    boolean forThisPort(IEtherPort port);
}
