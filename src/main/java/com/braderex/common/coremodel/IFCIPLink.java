package com.braderex.common.coremodel;

/**
 * FCIP link connecting Fibre Channel Ports
 */
public interface IFCIPLink extends IFCIPLinkAttributes, ICMAssociation
{
    /**
     * First connected port
     * @return the first connected port
     */
    IFCPort getFirstPort();

    /**
     * Target IP address
     * @return target IP address
     */
	String getTargetIPAddress();

    /**
     * Second connected port
     * @return second connected port
     */
    IFCPort getSecondPort();
}
