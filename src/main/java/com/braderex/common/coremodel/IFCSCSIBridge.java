package com.braderex.common.coremodel;

/**
 * Connection between FC and SCSI.
 */
public interface IFCSCSIBridge extends IFCSCSIBridgeAttributes, ICMSystem
{
    String getInstanceName();

    /**
     * Read with getSCSIControllers() only after isSCSIControllersSet(); the count and the array
     * are set together.
     */
    int getNumOfSCSIControllers();

    ISCSIController[] getSCSIControllers();

    /**
     * Checks if numOfSCSIControllers and  SCSIControllers is set or not
     *
     * @return true if numOfSCSIControllers and SCSIControllers is set or false if not
     */
    boolean isSCSIControllersSet();

    /**
     * Check isNodeSet() first.
     */
    IFCNode getNode();

    /**
     * Checks if Node is set or not
     *
     * @return true if node is set or false if not
     */
    boolean isNodeSet();

    /**
     * Check isMaxNumOfPortsSet() first.
     */
    int getMaxNumOfPorts();

    /**
     * Checks if Maxnumofports is set or not
     *
     * @return true if Maxnumofports is set or false if not
     */
    boolean isMaxNumOfPortsSet();

}
