package com.braderex.common.coremodel;

/**
 * LogicalElement - Entities that have still not a correlation to a concrete physical thing, abstract concepts (e.g. concepts used to yield a unified management view)
 */
public interface ILogicalElement extends ILogicalElementAttributes, IManagedElement
{
    /**
     * Components which realize this Logical Element.
     *
     * @return array containing zero or more physical elements
     */
    IPhysicalElement[] getRealizedBy();

    /**
     * Checks if getRealizedBy is set or not
     *
     * @return true if getRealizedBy is set, else false
     */
    boolean isRealizedBySet();

    /**
     * IP Addresses used within this block
     * @return array containing zero or more IP addresses
     */
    String[] getIPAddresses();

    /**
     * Checks if IPAddresses is set or not
     *
     * @return true if IPAddresses is set, else false
     */
    boolean isIPAddressesSet();

    /**
     * Does the object provide telnet connectivity?
     * @return true when the object supports telnet as management interface
     */
    boolean hasTelnetConnectivity();

    /**
     * Checks if TelnetConnectivity is set or not
     *
     * @return true if TelnetConnectivity is set, else false
     */
    boolean isTelnetConnectivitySet();
}
