package com.braderex.common.coremodel;

/**
 * An FC Port(GL,N,NL,NX).
 */
public interface IFCPort extends IFCPortAttributes, INetworkPort
{
	// Class of Service
	public static final short COS_UNKNOWN = 0;
	/**
	 * These are the values held in getSupportedCOS() and getActiveCOS(). COS_UNKNOWN is 0 and each
	 * numbered class uses its own number. There is no constant for 5, so a stored 5 matches
	 * nothing here.
	 */
	public static final short COS_1 = 1;
	public static final short COS_2 = 2;
	public static final short COS_3 = 3;
	public static final short COS_4 = 4;
	public static final short COS_6 = 6;
	/**
	 * Class F has no digit, so it takes 7, the next value after COS_6. Never read the value as a
	 * class number.
	 */
	public static final short COS_F = 7;

	// FC-4 Types
	public static final short FC4_UNKNOWN = 0;
    /**
     * These are the values held in getSupportedFC4Types() and getActiveFC4Types(). They reach 255,
     * which a Java byte cannot hold as a positive value, so they are shorts.
     */
    public static final short FC4_OTHER = 1;
    /**
     * The values are sparse and written in decimal: 32 is 0x20, 64 is 0x40, 255 is 0xFF. Compare
     * against the constants rather than use a value as an array index.
     */
    public static final short FC4_ISO_IEC_8802_2LLC = 4;
    public static final short FC4_IP_OVER_FC = 5;
    /**
     * A port may list several types at once, so test for membership in the array instead of
     * comparing against a single value.
     */
    public static final short FC4_SCSI_FCP = 8;
    public static final short FC4_SCSI_GPP = 9;
    public static final short FC4_IPI_3MASTER = 17;
    public static final short FC4_IPI_3SLAVE = 18;
    public static final short FC4_IPI_3PEER = 19;
    public static final short FC4_CP_IPI_3MASTER = 21;
    public static final short FC4_CP_IPI_3SLAVE = 22;
    public static final short FC4_CP_IPI_3PEER = 23;
    public static final short FC4_SBCCS_CHANNEL = 25;
    public static final short FC4_SBCCS_CONTROL_UNIT = 26;
    public static final short FC4_SB_2_CHANNEL = 27;
    public static final short FC4_SB_2_CONTROL_UNIT = 28;
    /**
     * From here on the values jump in larger steps (32, 34, 36, 64), so gaps between constants are
     * normal.
     */
    public static final short FC4_FC_SERVICES = 32;
    public static final short FC4_FC_SW = 34;
    public static final short FC4_SNMP = 36;
    public static final short FC4_HIPPI_FP = 64;
    public static final short FC4_BBL_CONTROL = 80;
    public static final short FC4_BBL_FDDI_ENCAPS_LAN_PDU = 81;
    public static final short FC4_BBL_802_3_ENCAPS_LAN_PDU = 82;
    public static final short FC4_FC_VI = 88;
    public static final short FC4_FC_AV = 96;
    /**
     * This is the highest value, 0xFF. Anything above it or between the listed codes has no
     * constant here.
     */
    public static final short FC4_VENDOR_UNIQUE = 255;

	/**
	 * Unlike COS_UNKNOWN and FC4_UNKNOWN, the unknown port state is 1, not 0, and 0 matches no
	 * state. Use isPortStateSet() to tell an absent state apart; do not compare against 0.
	 */
	public static final byte PORTSTATE_UNKNOWN = 1;
	/**
	 * This is the only state that reads as a working port. The states from 3 upward each name a
	 * different reason the port is not online.
	 */
	public static final byte PORTSTATE_ONLINE = 2;
	public static final byte PORTSTATE_OFFLINE = 3;
	public static final byte PORTSTATE_BYPASSED = 4;
	public static final byte PORTSTATE_DIAGNOSTICS = 5;
	public static final byte PORTSTATE_LINKDOWN = 6;
	public static final byte PORTSTATE_ERROR = 7;
	/**
	 * This is the highest state, 8. getPortState() returns a byte, so any new state must stay
	 * within 127.
	 */
	public static final byte PORTSTATE_LOOPBACK = 8;

    /**
     * Get the symbolic name of this port.
     *
     * @return symbolic name of the port
     */
    String getSymbolicName();

    /**
     * Checks if Symbolic Name is set or not.
     *
     * @return true is Symbolic Name is set; false is Symbolic Name is not set.
     */
    boolean isSymbolicNameSet();

    /**
     * Return the node for this port.
     * Node associations are defined in both directions for convenience.
     * Nodes can have several ports; each Port points to one single node.
     *
     * @return node
     */
    IFCNode getNode();

    /**
     * Get the Port WWN of this port.
     *
     * @return PortWWN
     */
    String getPortWWN();

    /**
     * Return the fabric address of this port (if set)
     *
     * @return Fabric Address
     */
    FabricAddress getFabricAddress();

    /**
     * Checks if Fabric Address is set or not.
     *
     * @return true if Fabric Address is set; false if Fabric Address is not set.
     */
    boolean isFabricAddressSet();

    /**
     * Return the Classes of Service supported by the port.
     * @return the Classes of Service supported by the port, as one of the COS_* constants of IFCPort
     */
    short[] getSupportedCOS();

    /**
     * Checks if Supported COS is set or not.
     *
     * @return true is Supported COS is set; false is Supported COS is not set.
     */
    boolean isSupportedCOSSet();

    /**
     * Return the Active Classes of Service of the port.
     * @return the Classes of Service active on the port, as one of the COS_* constants of {@link IFCPort}
     */
    short[] getActiveCOS();

    /**
     * Checks if Active COS is set or not.
     *
     * @return true is Active COS is set; false is Active COS is not set.
     */
    boolean isActiveCOSSet();

    /**
     * Protocols supported by the port
     * @return an array of fc-4 types supported by the port, as one of the FC4_ constants of IFCPort.
     *
     * @see IFCPort#FC4_UNKNOWN
     * @see IFCPort#FC4_OTHER
     * @see IFCPort#FC4_ISO_IEC_8802_2LLC
     * @see IFCPort#FC4_IP_OVER_FC
     * @see IFCPort#FC4_SCSI_FCP
     * @see IFCPort#FC4_SCSI_GPP
     * @see IFCPort#FC4_IPI_3MASTER
     * @see IFCPort#FC4_IPI_3SLAVE
     * @see IFCPort#FC4_IPI_3PEER
     * @see IFCPort#FC4_CP_IPI_3MASTER
     * @see IFCPort#FC4_CP_IPI_3SLAVE
     * @see IFCPort#FC4_CP_IPI_3PEER
     * @see IFCPort#FC4_SBCCS_CHANNEL
     * @see IFCPort#FC4_SBCCS_CONTROL_UNIT
     * @see IFCPort#FC4_SB_2_CHANNEL
     * @see IFCPort#FC4_SB_2_CONTROL_UNIT
     * @see IFCPort#FC4_FC_SERVICES
     * @see IFCPort#FC4_FC_SW
     * @see IFCPort#FC4_SNMP
     * @see IFCPort#FC4_HIPPI_FP
     * @see IFCPort#FC4_BBL_CONTROL
     * @see IFCPort#FC4_BBL_FDDI_ENCAPS_LAN_PDU
     * @see IFCPort#FC4_BBL_802_3_ENCAPS_LAN_PDU
     * @see IFCPort#FC4_FC_VI
     * @see IFCPort#FC4_FC_AV
     * @see IFCPort#FC4_VENDOR_UNIQUE
     */
    short[] getSupportedFC4Types () ;

    /**
     * Checks if Supported FC4 Types is set or not.
     *
     * @return true is Supported FC4 Types is set; false is Supported FC4 Types is not set.
     */
    boolean isSupportedFC4TypesSet();

    /**
     * Protocols actively used
     * @return an array of fc-4 types active on this port, as one of the FC4_ constants of IFCPort.
     *
     * @see IFCPort#FC4_UNKNOWN
     * @see IFCPort#FC4_OTHER
     * @see IFCPort#FC4_ISO_IEC_8802_2LLC
     * @see IFCPort#FC4_IP_OVER_FC
     * @see IFCPort#FC4_SCSI_FCP
     * @see IFCPort#FC4_SCSI_GPP
     * @see IFCPort#FC4_IPI_3MASTER
     * @see IFCPort#FC4_IPI_3SLAVE
     * @see IFCPort#FC4_IPI_3PEER
     * @see IFCPort#FC4_CP_IPI_3MASTER
     * @see IFCPort#FC4_CP_IPI_3SLAVE
     * @see IFCPort#FC4_CP_IPI_3PEER
     * @see IFCPort#FC4_SBCCS_CHANNEL
     * @see IFCPort#FC4_SBCCS_CONTROL_UNIT
     * @see IFCPort#FC4_SB_2_CHANNEL
     * @see IFCPort#FC4_SB_2_CONTROL_UNIT
     * @see IFCPort#FC4_FC_SERVICES
     * @see IFCPort#FC4_FC_SW
     * @see IFCPort#FC4_SNMP
     * @see IFCPort#FC4_HIPPI_FP
     * @see IFCPort#FC4_BBL_CONTROL
     * @see IFCPort#FC4_BBL_FDDI_ENCAPS_LAN_PDU
     * @see IFCPort#FC4_BBL_802_3_ENCAPS_LAN_PDU
     * @see IFCPort#FC4_FC_VI
     * @see IFCPort#FC4_FC_AV
     * @see IFCPort#FC4_VENDOR_UNIQUE
     */
    short[] getActiveFC4Types ();

    /**
     * Checks if Active FC4 Types is set or not.
     *
     * @return true is Active FC4 Types is set; false is Active FC4 Types is not set.
     */
    boolean isActiveFC4TypesSet();

    /**
     * Return the Port State.
     * @return status - one of PORTSTATE_* constants of IFCPort
     */
    byte getPortState();

    /**
     * Checks if Port State is set or not.
     *
     * @return true is Port State is set; false is Port State is not set.
     */
    boolean isPortStateSet();

    /**
     * The OS Device Name is used to connect Topology-data to OS Device-data.
     *
     * @return symbolic OS Device Name
     */
    String getOSDeviceName();

    /**
     * Checks if OS Device Name is set or not.
     *
     * @return true is OS Device Name is set; false is OS Device Name is not set.
     */
    boolean isOSDeviceNameSet();

    /**
     * Return a connection, if the port has any
     *
     * @return connection
     */
    IFCConnection getConnection();

    /**
     * Checks if Connection is set or not.
     *
     * @return is connection set?
     */
    boolean isConnectionSet();

    /**
     * Checks if the two ports are connected without any intermediate managed elements
     *
     * @param port second port
     * @return both ports are connected without any intermediate managed elements
     */
    boolean hasPtPConnection(IFCPort port);

    /**
     * Checks if the the two ports have at least one old connection without any intermediate managed elements
     *
     * @param port second port
     * @return both ports are connected without any intermediate managed elements
     */
    boolean hasOldPtPConnection(IFCPort port);

    /**
     * Returns the Node this port is connected to (switch, node, loop, ...) or port, if loop attached directly<P>
     * Note: Port is not necessarily the next hop port, since in complex, multi-hop environments,
     * the connection may run over several managed elements.
     *
     * @return port or node connected
     */
    IManagedElement getFullyConnectedEndPoint();

    /**
     * Returns the Node this port was connected to (switch, node, loop, ...) or port, if loop attached directly,
     * based on the old connection.
     *
     * @return port or node connected
     */
    IManagedElement getFullyConnectedOldEndPoint();

    /**
     * Return true if the port has an attached loop, either
     * directly or by means of a point-to-point connection
     *
     * @return Port has an attached loop?
     */
    boolean hasAttachedLoop();

    /**
     * Returns the Fabric this port belongs to (if this has been specified in the "Fabric" object)
     * The list of all ports is maintained in the Fabric Object.
     *
     * @return Fabric
     */
    IFabric getFabric();

    /**
     * Checks if Fabric is set or not.
     *
     * @return true is Fabric is set; false is Fabric is not set.
     */
    boolean isFabricSet();

    /**
     * Get statistics for this port.
     *
     * @return Port Statistics
     */
    IFCPortStatistics getFCPortStatistics();

    /**
     * Get the SCSI controller that this port is attached to (if any).
     *
     * @return SCSI Controller
     */
    ISCSIController getSCSIController();

    /**
     * Get the FCIP connection of this port (if any)
     *
     * @return FCIPLink
     */
    IFCIPLink getFCIPConnection();

    /**
     * Checks if FCIP Connection is set or not.
     *
     * @return true is FCIP Connection is set; false is FCIP Connection is not set.
     */
    boolean isFCIPConnectionSet();
}
