package com.braderex.common.coremodel;

/**
 * Arbitrated-Loop Topology
 */
public interface IFCLoop extends IFCLoopAttributes, IFCConnection
{
    /**
     * Read only after isPortsSet() returns true, since the count and the port array are set
     * together.
     */
    int getNumOfPorts();

    /**
     * Guarded by the same isPortsSet() check as getNumOfPorts().
     */
    IFCPort[] getPorts();

    /**
     * Checks if NumOfPorts/Ports is set or not.
     *
     * @return true=NumOfPorts/Ports is set; false=NumOfPorts/Ports is not set.
     */
    boolean isPortsSet();

    /**
     * Loop Hub
     * @return loop hub
     */
    IFCNode getHub();

    /**
     * Checks if Hub is set or not.
     *
     * @return true=Hub is set; false=Hub is not set.
     */
    boolean isHubSet();

    /**
     * Returns attached port
     * @return attached port
     */
    IFCPort getAttachedPort();

}
