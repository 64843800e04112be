package com.braderex.common.coremodel;

/**
 * Fibre Channel Nodes provides the nodes of a Fibre Channel Network with a complete class inheritance and association hierarchy.
 */
public interface IFCNode extends IFCNodeAttributes, ICMSystem
{
    /**
     * Get the World Wide Name of the node.
     *
     * @return node WWN
     */
    String getNodeWWN();

    /**
     * Is this an HBA?
     *
     * @return true if this node is a host bus adapter
     */
    boolean isHBA();

    /**
     * Is this a switch?
     *
     * @return true if this node is a switch
     */
    boolean isSwitch();

    /**
     * Is this a hub?
     *
     * @return true if this node is a hub
     */
    boolean isHub();

    /**
     * Is this a storage device?
     *
     * @return true if this node is a storage device.
     */
    boolean isStorage();

    /**
     * Is this a bridge?
     *
     * @return true if this node is a bridge.
     */
    boolean isBridge();

    /**
     * Is this a 'other' device?
     *
     * @return true if this node is a 'other' device.
     */
    boolean isOther();

    /**
     * Return the maximum number of ports this node may have (as defined by topology).
     * Note that this value may differ from the actual number of Ports on the node. For example
     * a switch with a maximum number of 16 Ports may have only 14 Ports in it's configuration.
     *
     * @return Maximum Number of Ports allowed.
     */
    int getMaxNumOfPorts();

    /**
     * Checks if Number of Ports is set or not.
     *
     * @return true=max number of ports is set; false=max number of ports is not set.
     */
    boolean isMaxNumOfPortsSet();

    /**
     * Return the maximum number of in-band ports this node may have (as defined by topology).
     * Note that this value may differ from the actual number of in-band Ports on the node. For example
     * a switch with a maximum number of 16 Ports may have only 14 Ports in it's configuration.
     *
     * @return Maximum Number of in-band Ports allowed.
     */
    int getMaxNumOfPortsInband();

    /**
     * Checks if Number of In-Band Ports is set or not.
     *
     * @return true=max number of in-band ports is set; false=max number of in-band ports is not set.
     */
    boolean isMaxNumOfPortsInbandSet();

    /**
     * Return the symbolic name.
     *
     * @return symbolic name
     */
    String getSymbolicName();

    /**
     * Checks if Symbolic Name is set or not.
     *
     * @return true is Symbolic Name is set; false is Symbolic Name is not set.
     */
    boolean isSymbolicNameSet();

    /**
     * Get the Ports of this node, if the Ports have previously been set.
     *
     * @return Ports
     */
    IFCPort[] getPorts();

    /**
     * Get the number of Ports, if Ports has previously been set.
     *
     * @return number of Ports
     */
    int getNumOfPorts();

    /**
     * Checks if Ports is set or not.
     *
     * @return true=Ports is set; false=Ports is not set.
     */
    boolean isPortsSet();

    /**
     * Returns the fabric address of this node (if set).
     * The fabric address is a unique address assigned by the fabric itself to every node.
     *
     * @return Fabric Address
     */
    FabricAddress getFabricAddress();

    /**
     * Checks if Fabric Address is set or not.
     *
     * @return true=Fabric Address is set; false=Fabric Address is not set.
     */
    boolean isFabricAddressSet();

    /**
     * If this node is "inside" another node, report this container here.
     * @return container
     */
    ICMSystem getContainer();

    /**
     * Checks if Container is set or not.
     *
     * @return true=Container is set; false=Container is not set.
     */
    boolean isContainerSet();

    /**
     * If this node is a hub, the loop connection is present here.
     * @return loop
     */
    IFCLoop getLoop();

    /**
     * Checks if Loop is set or not.
     *
     * @return true=Loop is set; false=Loop is not set.
     */
    boolean isLoopSet();
}
